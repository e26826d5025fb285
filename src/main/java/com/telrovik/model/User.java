/*
 * User profile that Gson fills from id, name, email and profile_image. fbId has no annotation, so
 * Gson uses the key fbId for it.
 */
package com.telrovik.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    private String userId;

    @SerializedName("name")
    private String username;

    @SerializedName("email")
    private String userEmail;

    @SerializedName("profile_image")
    private String profileImage;

    private String fbId;

    /**
     * Sets every field except userId, which stays null until setUserId is called. The argument
     * order is fbId, email, name, image, which differs from the field order.
     */
    public User(String fbId, String userEmail, String username, String profileImage){
        this.fbId = fbId;
        this.userEmail = userEmail;
        this.username = username;
        this.profileImage = profileImage;

    }

    public String getFbId() {
        return fbId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }
}
