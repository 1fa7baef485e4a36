/*
 * Plain mutable holder for one social account's display data: name, nickname, city, country,
 * birthday, gender, a status value and the network it belongs to. It does no validation, so each
 * field holds whatever its setter last stored. Object fields start as null and status starts at 0.
 * EmailKeys keeps one instance and refills it from preferences on every getUser call.
 */
package com.belvaren.massistant.service.social;

public final class NetworkAccountInfo {

    private String name;
    private String nickname;
    private String city;
    private String country;
    /**
     * Kept as a string; EmailKeys stores epoch millis text here.
     */
    private String birthday;
    private String gender;
    /**
     * EmailKeys stores a string resource id here.
     */
    private int status;

    private SocialNetwork network;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public SocialNetwork getNetwork() {
        return network;
    }

    public void setNetwork(SocialNetwork network) {
        this.network = network;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
