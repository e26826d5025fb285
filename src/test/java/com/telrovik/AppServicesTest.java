/*
 * Checks app-wide services under Robolectric: a saved user read back by a fresh TelrovikApp, the
 * Retrofit API parsing each kind of reply from the stub, and the Facebook helper's login, invite
 * and Graph request paths. The Facebook test swaps the SDK's executor for a list, so background
 * tasks are counted and then run by hand.
 */
package com.telrovik;

import static com.telrovik.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.telrovik.helper.FacebookUtil;
import com.telrovik.model.Banner;
import com.telrovik.model.Exhibition;
import com.telrovik.model.Store;
import com.telrovik.model.StoreFeed;
import com.telrovik.model.StoreFeedList;
import com.telrovik.model.StoreList;
import com.telrovik.model.User;
import com.telrovik.network.ApiInterface;
import com.telrovik.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    @Test
    public void savedUserIsReadBackAfterRestart() {
        TelrovikApp app = TelrovikApp.getInstance();
        // saveUser stores the user as JSON under userData in the telrovik preferences, and this
        // raw-string check ties the test to that key and format.
        app.saveUser(new User("fb1", "ann@mail.example", "Ann Lee", "http://img.example/ann.png"));
        assertTrue(app.getSharedPreferences("telrovik", Context.MODE_PRIVATE).getString("userData", "")
                .contains("\"name\":\"Ann Lee\""));
        // A second app object attached to the same base context stands in for the app after a
        // restart: it shares the preferences file but none of the first object's instance state,
        // and attachBaseContext is protected, hence the reflective call.
        TelrovikApp restarted = new TelrovikApp();
        ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        User user = restarted.getSavedUser();
        assertEquals("Ann Lee", user.getUsername());
        assertEquals("fb1", user.getFbId());
        assertEquals("http://img.example/ann.png", user.getProfileImage());
    }

    @Test
    public void apiCallsReachTheSetAddressAndParse() throws Exception {
        useStub();
        ApiInterface api = RetrofitClient.getInstance().getApiInterface();
        User user = api.logIn("fb9", "Bo", "bo@mail.example", "", "android", "token").execute().body().getData();
        assertEquals("fb9", user.getFbId());
        // A second login with the same fb id and a blank email must give the same user id.
        assertEquals(user.getUserId(), api.logIn("fb9", "Bo", "", "", "android", "token").execute().body().getData().getUserId());
        StoreFeedList feeds = api.getFeeds(2).execute().body().getData();
        // Page 2 of 2, so this is the last feed page.
        assertEquals(2, feeds.getTotalPages());
        StoreFeed feed = feeds.getStores().get(0);
        assertEquals("s3", feed.getStoreId());
        assertEquals("Sharp Edge Barbers", feed.getStore().getName());
        assertEquals("2026-03-07 08:15:00", feed.getDatetime());
        List<Banner> banners = api.getBanners(0).execute().body().getData();
        assertEquals("s9", banners.get(1).getStoreId());
        assertEquals(image("teal"), banners.get(1).getLargeImage());
        Store store = api.getStoreDetail("s4").execute().body().getData();
        // A key absent from the store's address comes back null, not empty.
        assertNull(store.getAddress().getAddressLine2());
        assertEquals("Threading", store.getServices().get(1).getName());
        StoreList stores = api.getCategoryStores(1, 2).execute().body().getData();
        assertEquals(6, stores.getTotalRecords());
        assertEquals("Lotus Beauty Lounge", stores.getStores().get(0).getName());
        Exhibition exhibition = api.getExhibition(5, 1).execute().body().getData().getStores().get(1);
        assertTrue(exhibition.getContent().startsWith("Local artisans"));
        // An exhibition with no images gives an empty list, not null.
        assertEquals(0, exhibition.getGallery().size());
        // An unknown store id still gives a readable reply body, with the failure carried in
        // status, here 0.
        assertEquals(0, api.getStoreDetail("zz").execute().body().getStatus());
    }

    @Test
    public void facebookLoginCancelInviteAndGraphRequests() throws Exception {
        // bindService for the advertising-id action fails at once, so the SDK does not wait on
        // that service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        List<Runnable> sent = new ArrayList<>();
        // Tasks the SDK hands to its executor pile up in sent instead of running, which lets the
        // test count requests and later run chosen ones.
        FacebookSdk.setExecutor(sent::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookUtil facebook = new FacebookUtil(activity);
        CallbackManager callbackManager = CallbackManager.Factory.create();
        boolean[] cancelled = {false};
        facebook.logIn(activity, callbackManager, new FacebookUtil.FacebookResultCallback<JSONObject>() {
            public void onFbSuccess(JSONObject result) { fail(); }
            public void onFbCancel() { cancelled[0] = true; }
            public void error(String message) { fail(message); }
        });
        // logIn must have started FacebookActivity for a result; feeding back RESULT_CANCELED with
        // its request code reaches onFbCancel through the callback manager.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        callbackManager.onActivityResult(login.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled[0]);

        // canShowAppInvite is false here, yet showAppInvite still starts an activity under the
        // AppInvite request code.
        assertFalse(facebook.canShowAppInvite());
        facebook.showAppInvite(activity, "https://app.example/invite");
        assertEquals(CallbackManagerImpl.RequestCodeOffset.AppInvite.toRequestCode(),
                shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // A token for user 42 under the SDK's own app id, made current so the Graph requests use
        // it.
        AccessToken token = new AccessToken("token", FacebookSdk.getApplicationId(), "42", null, null, null, null, null);
        AccessToken.setCurrentAccessToken(token);
        int before = sent.size();
        facebook.getUserInfo(token, null);
        facebook.getFriendsList(null);
        // Each call queues exactly one task, and a null callback is accepted.
        assertEquals(before + 2, sent.size());

        // A domain that makes no URL, so each request fails before it is sent.
        FacebookSdk.setFacebookDomain("invalid:port");
        List<String> errors = new ArrayList<>();
        FacebookUtil.FacebookResultCallback<JSONObject> failed = new FacebookUtil.FacebookResultCallback<JSONObject>() {
            public void onFbSuccess(JSONObject result) { fail(); }
            public void onFbCancel() { fail(); }
            public void error(String message) { errors.add(message); }
        };
        facebook.getUserInfo(token, failed);
        facebook.getFriendsList(failed);
        // Copied first, because running a task may queue more into sent, which would break
        // iteration over the live sublist.
        new ArrayList<>(sent.subList(before + 2, sent.size())).forEach(Runnable::run);
        // Lets callbacks posted to the main looper run before the errors are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Restored before the asserts, so a failing assert cannot leave the bad domain in place
        // for later tests.
        FacebookSdk.setFacebookDomain("facebook.com");
        assertEquals(2, errors.size());
        facebook.logOut();
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
