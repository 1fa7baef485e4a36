package com.belvaren.massistant.service.social;

public enum SocialNetwork {
    facebook("facebook"),
    vkontakte("vkontakte"),
    renren("renren"),
    odnoklassniki("odnoklassniki"),
    twitter("twitter");

    private String networkName;
    SocialNetwork(String networkName) { this.networkName = networkName; }
    /**
     * Gives the lowercase key, the same as the constant name.
     */
    @Override
    public final String toString() { return networkName; }
}
