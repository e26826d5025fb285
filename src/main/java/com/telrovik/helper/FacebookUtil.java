/*
 * Wraps the Facebook SDK for login, profile and friends Graph requests, logout and app invites,
 * and reports results through FacebookResultCallback. The constructor initialises the SDK if it is
 * not yet initialised, so an instance must exist before the other calls. logIn starts a
 * read-permission login and, on success, stores the access token and chains into getUserInfo, so
 * the caller receives profile JSON rather than the LoginResult. getFriendsList reads the current
 * access token, so it relies on a login having set it first. Every result is delivered
 * asynchronously.
 */
package com.telrovik.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookUtil {

    private static final String TAG = "FacebookUtil";

    /**
     * In the flows below, each request ends in one call: onFbSuccess with the JSON, onFbCancel
     * when login is cancelled, or error with the SDK's message.
     */
    public interface FacebookResultCallback<T>{
        public void onFbSuccess(T result);

        public void onFbCancel();

        public void error(String message);
    }
    public FacebookUtil(Context context){
        // Passes the application context, so the SDK is given the application rather than whatever
        // context the caller handed in.
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        }
    }

    public void logIn(Activity activity, CallbackManager callbackManager,
                             final FacebookResultCallback<JSONObject> resultCallback) {
        LoginManager.getInstance().logInWithReadPermissions(
                activity,
                Arrays.asList("public_profile", "user_friends", "user_about_me","email")
        );
        // The login result reaches this callback only when the caller forwards its
        // onActivityResult to the same callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.i("FacebookUtillogIn()", "OnSuccess()");
                        // Set so that getFriendsList, which reads the current token, acts for this
                        // login.
                        AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
                        getUserInfo(loginResult.getAccessToken(), resultCallback);
                    }

                    @Override
                    public void onCancel() {
                        Log.i("FacebookUtillogIn()", "onCancel()");
                        resultCallback.onFbCancel();

                    }

                    @Override
                    public void onError(FacebookException ex) {
                        Log.i("FacebookUtillogIn()", "onError()->" + ex.getMessage());

                        resultCallback.error(ex.getMessage());
                    }
                });
    }
    public void getUserInfo(AccessToken token,
                                   final FacebookResultCallback<JSONObject> resultCallback) {

        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject user, GraphResponse response) {
                        // On a Graph error the message is reported and user is not read.
                        if (response.getError() != null) {
                            resultCallback.error(response.getError().getErrorMessage());
                            return;
                        }
                        Log.i(TAG, "User Info - >"+user.toString());
                        resultCallback.onFbSuccess(user);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, name, email, gender, picture.width(200).height(200), birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void getFriendsList(final FacebookResultCallback<JSONObject> callback) {
        Bundle params = new Bundle();
        // Asks for up to 100 friends; only this one response is delivered, and no further pages
        // are fetched.
        params.putInt("limit", 100);
        GraphRequest request = new GraphRequest(
	                  AccessToken.getCurrentAccessToken(),
	                  "/me/friends",
	                  params,
	                  HttpMethod.GET,
	                  new GraphRequest.Callback() {
	                      public void onCompleted(GraphResponse response) {
                              if (response.getError() != null) {
                                  callback.error(response.getError().getErrorMessage());
                                  return;
                              }
                              Log.e("friends",response.getJSONObject().toString());
                              callback.onFbSuccess(response.getJSONObject());
	                      }
	                  }
	          );
	          request.executeAsync();

    }
    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    public void showAppInvite(Activity activity, String appLinkUrl){
        AppInviteDialog.show(activity, new AppInviteContent.Builder().setApplinkUrl(appLinkUrl).build());
    }

    /**
     * Lets callers check whether the dialog can open before calling showAppInvite.
     */
    public boolean canShowAppInvite() {
        return AppInviteDialog.canShow();
    }


}
