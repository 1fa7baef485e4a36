/*
 * Three possible load outcomes; declaration order fixes each ordinal.
 */
package com.belvaren.massistant.service;

enum LoadResult {
    SUCCESS, 
    EMPTY, 
    FAIL;
}
