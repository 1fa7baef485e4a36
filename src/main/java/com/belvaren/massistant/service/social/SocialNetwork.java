package com.belvaren.massistant.service.social;

public enum SocialNetwork {
    FACEBOOK("facebook"),
    VKONTAKTE("vkontakte"),
    RENREN("renren"),
    ODNOKLASSNIKI("odnoklassniki"),
    TWITTER("twitter");

    private String networkName;
    SocialNetwork(String networkName) { this.networkName = networkName; }
    /**
     * Gives the lowercase key, not the constant name: VKONTAKTE prints "vkontakte".
     */
    @Override
    public final String toString() { return networkName; }
}
