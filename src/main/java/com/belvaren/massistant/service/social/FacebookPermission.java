/*
 * Each constant's name is the permission string itself, so name() gives the text to request.
 */
package com.belvaren.massistant.service.social;

/**
 * Facebook permissions the account asks for, named as the Graph API names them.
 */
public enum FacebookPermission {
    user_birthday, user_events, user_hometown, friends_birthday, email, publish_stream, read_stream
}
