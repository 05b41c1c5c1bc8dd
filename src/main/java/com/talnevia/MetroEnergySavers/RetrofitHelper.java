/*
 * Gives the app one shared client: getInstance builds a Retrofit instance once, and its generated
 * Api proxy turns each wrapper call into an asynchronous POST whose JSON reply Gson maps to the
 * model type that method declares. Each wrapper only forwards its arguments in interface order to
 * a new Call and enqueues it, so no request state is kept between calls and no wrapper blocks. The
 * client's callback executor routes every callback through a main-looper Handler. The constructor
 * is private, so callers must go through getInstance.
 */
package com.talnevia.MetroEnergySavers;

import android.os.Handler;
import android.os.Looper;

import com.talnevia.MetroEnergySavers.calender.model.EventData;
import com.talnevia.MetroEnergySavers.model.HomeScreenData;
import com.talnevia.MetroEnergySavers.model.InformationResponse;
import com.talnevia.MetroEnergySavers.model.PunchDetailModel;
import com.talnevia.MetroEnergySavers.model.QueueModel;
import com.talnevia.MetroEnergySavers.model.side_menu.MenuData;
import com.talnevia.MetroEnergySavers.model.signin_detail.LoginDetail;
import com.talnevia.MetroEnergySavers.model.signupdetail.SignUpDetail;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.FormData;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.MetaModel;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.ProfileTag;
import com.talnevia.MetroEnergySavers.multi_tab_option.model.StoreDetailData;
import com.talnevia.MetroEnergySavers.scratchimage.model.RedeemcodeModel;
import com.talnevia.MetroEnergySavers.scratchimage.model.ScratchModel;
import com.talnevia.MetroEnergySavers.scratchimage.model.ScratchPercentModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The JSON calls of the app: each posts its arguments as form fields to xml.php, the operation
 * named by "action", and hands the parsed reply to the given callback on the main thread.
 */
public class RetrofitHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process; guarded by the
     * class lock that getInstance synchronizes on.
     */
    private static RetrofitHelper instance;
    /**
     * Retrofit-generated proxy; every wrapper builds a fresh Call from it, since one Call object
     * can be enqueued only once.
     */
    private final Api api;

    private interface Api {
        /**
         * Besides the credentials and action it sends screensize, latitude, longitude and xtra,
         * all as strings, so callers format coordinates themselves.
         */
        @FormUrlEncoded
        @POST("xml.php")
        Call<HomeScreenData> homeInformation(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action,
                                             @Field("screensize") String screensize, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("xtra") String xtra);

        /**
         * sideMenu, loginPageDetail, signUpDetail, profileTag, calenderEvent and message send
         * exactly these four fields and differ only in the model Gson fills, so the action string
         * decides which reply shape that model must match.
         */
        @FormUrlEncoded
        @POST("xml.php")
        Call<MenuData> sideMenu(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action);

        @FormUrlEncoded
        @POST("xml.php")
        Call<LoginDetail> loginPageDetail(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action);

        @FormUrlEncoded
        @POST("xml.php")
        Call<SignUpDetail> signUpDetail(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action);

        @FormUrlEncoded
        @POST("xml.php")
        Call<ProfileTag> profileTag(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action);

        /**
         * Adds ldate, parent_id and screensize; callInfoService feeds it from a differently
         * ordered signature.
         */
        @FormUrlEncoded
        @POST("xml.php")
        Call<InformationResponse> infoService(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action,
                                              @Field("ldate") String ldate, @Field("parent_id") String parentId, @Field("screensize") String screensize);

        /**
         * Parses into FormData, the same model submitForm returns, so the form fetched here and
         * the reply to a submission share one shape.
         */
        @FormUrlEncoded
        @POST("xml.php")
        Call<FormData> information(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action,
                                   @Field("ldate") String ldate, @Field("form_id") String formId);

        /**
         * galleryCategory and storeDetail send identical fields, ldate and xtra, and differ only
         * in the model the JSON is mapped to.
         */
        @FormUrlEncoded
        @POST("xml.php")
        Call<MetaModel> galleryCategory(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action,
                                        @Field("ldate") String ldate, @Field("xtra") String xtra);

        @FormUrlEncoded
        @POST("xml.php")
        Call<StoreDetailData> storeDetail(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action,
                                          @Field("ldate") String ldate, @Field("xtra") String xtra);

        @FormUrlEncoded
        @POST("xml.php")
        Call<EventData> calenderEvent(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action);

        /**
         * Sends form_id with the coordinates but no ldate.
         */
        @FormUrlEncoded
        @POST("xml.php")
        Call<QueueModel> queueDetail(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action,
                                     @Field("form_id") String formId, @Field("latitude") String latitude, @Field("longitude") String longitude);

        /**
         * Multipart rather than form-encoded: each map key becomes a part name with its
         * RequestBody as content, and each file part is added as the caller built it; no
         * credentials or action are added here, so they must already be in the map.
         */
        @Multipart
        @POST("xml.php")
        Call<FormData> submitForm(@PartMap Map<String, RequestBody> fields, @Part List<MultipartBody.Part> files);

        /**
         * Action is the last parameter here, unlike most calls; only the annotated names matter on
         * the wire, so callers passing positional strings must keep this order.
         */
        @FormUrlEncoded
        @POST("xml.php")
        Call<PunchDetailModel> punchDetail(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("cpId") String cpId,
                                           @Field("redeemed") String redeemed, @Field("punched") String punched, @Field("action") String action);

        @FormUrlEncoded
        @POST("xml.php")
        Call<ScratchModel> scratch(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action,
                                   @Field("xtra") String xtra);

        /**
         * Sends xtra, passcode and the attempt id, using the same attempt-id field name as
         * percentage.
         */
        @FormUrlEncoded
        @POST("xml.php")
        Call<RedeemcodeModel> redeem(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action,
                                     @Field("xtra") String xtra, @Field("passcode") String passcode, @Field("scratch_attemp_id") String attemptId);

        /**
         * Here action follows scratchpercentage, and ldate and the attempt id come after it.
         */
        @FormUrlEncoded
        @POST("xml.php")
        Call<ScratchPercentModel> percentage(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password,
                                             @Field("scratchpercentage") String percentage, @Field("action") String action, @Field("ldate") String ldate,
                                             @Field("scratch_attemp_id") String attemptId);

        /**
         * Returns ScratchModel like scratch, but sends no xtra.
         */
        @FormUrlEncoded
        @POST("xml.php")
        Call<ScratchModel> message(@Field("oId") String oId, @Field("emailAddress") String emailAddress, @Field("password") String password, @Field("action") String action);
    }

    /**
     * The Handler is bound to the main looper explicitly, so it targets the UI thread whichever
     * thread first calls getInstance.
     */
    private RetrofitHelper() {
        final Handler main = new Handler(Looper.getMainLooper());
        // GsonConverterFactory maps each JSON reply onto the Call's model type; a body that fails
        // to convert reaches the callback's onFailure instead of onResponse.
        api = new Retrofit.Builder()
                .baseUrl("https://appserver.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // post queues the callback rather than running it inline, so onResponse
                        // and onFailure run on the UI thread after whatever it is doing now.
                        main.post(command);
                    }
                })
                .build()
                .create(Api.class);
    }

    /**
     * synchronized makes two threads racing on the first call share one instance instead of each
     * building its own client.
     */
    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    public void callHomeInformation(Callback<HomeScreenData> callback, String oId, String emailAddress, String password, String action,
                                    String screensize, String latitude, String longitude, String xtra) {
        // enqueue returns at once; onResponse gets any HTTP reply, error statuses included, and
        // onFailure gets network or conversion errors, and the same holds for every wrapper below.
        api.homeInformation(oId, emailAddress, password, action, screensize, latitude, longitude, xtra).enqueue(callback);
    }

    public void sideMenuInformation(Callback<MenuData> callback, String oId, String emailAddress, String password, String action) {
        api.sideMenu(oId, emailAddress, password, action).enqueue(callback);
    }

    public void callLoginPageDetail(Callback<LoginDetail> callback, String oId, String emailAddress, String password, String action) {
        api.loginPageDetail(oId, emailAddress, password, action).enqueue(callback);
    }

    public void callSignUpDetail(Callback<SignUpDetail> callback, String oId, String emailAddress, String password, String action) {
        api.signUpDetail(oId, emailAddress, password, action).enqueue(callback);
    }

    public void callProfileTag(Callback<ProfileTag> callback, String oId, String emailAddress, String password, String action) {
        api.profileTag(oId, emailAddress, password, action).enqueue(callback);
    }

    // Information passes the password before the email address.
    public void callInfoService(Callback<InformationResponse> callback, String oId, String password, String emailAddress, String action,
                                String ldate, String parentId, String screensize) {
        // The arguments go back into the interface order here, so each value reaches its own named
        // field; swapping them at a call site would send the password as the e-mail address.
        api.infoService(oId, emailAddress, password, action, ldate, parentId, screensize).enqueue(callback);
    }

    public void callInformation(Callback<FormData> callback, String oId, String emailAddress, String password, String action,
                                String ldate, String formId) {
        api.information(oId, emailAddress, password, action, ldate, formId).enqueue(callback);
    }

    public void callGalleryCategory(Callback<MetaModel> callback, String oId, String emailAddress, String password, String action,
                                    String ldate, String xtra) {
        api.galleryCategory(oId, emailAddress, password, action, ldate, xtra).enqueue(callback);
    }

    public void callStoreDetail(Callback<StoreDetailData> callback, String oId, String emailAddress, String password, String action,
                                String ldate, String xtra) {
        api.storeDetail(oId, emailAddress, password, action, ldate, xtra).enqueue(callback);
    }

    public void getCalenderEvent(Callback<EventData> callback, String oId, String emailAddress, String password, String action) {
        api.calenderEvent(oId, emailAddress, password, action).enqueue(callback);
    }

    public void getQueueDetail(Callback<QueueModel> callback, String oId, String emailAddress, String password, String action,
                               String formId, String latitude, String longitude) {
        // latitude and longitude come after formId here but after screensize in
        // callHomeInformation; positions differ between wrappers, so check the signature before
        // passing strings.
        api.queueDetail(oId, emailAddress, password, action, formId, latitude, longitude).enqueue(callback);
    }

    public void submitForm(Callback<FormData> callback, HashMap<String, RequestBody> fields, List<MultipartBody.Part> files) {
        api.submitForm(fields, files).enqueue(callback);
    }

    public void getPunchDetail(Callback<PunchDetailModel> callback, String oId, String emailAddress, String password, String cpId,
                               String redeemed, String punched, String action) {
        // cpId, redeemed and punched pass through unchanged in interface order, with action last.
        api.punchDetail(oId, emailAddress, password, cpId, redeemed, punched, action).enqueue(callback);
    }

    public void callScratchService(Callback<ScratchModel> callback, String oId, String emailAddress, String password, String action, String xtra) {
        api.scratch(oId, emailAddress, password, action, xtra).enqueue(callback);
    }

    public void callRedeemService(Callback<RedeemcodeModel> callback, String oId, String emailAddress, String password, String action,
                                  String xtra, String passcode, String attemptId) {
        api.redeem(oId, emailAddress, password, action, xtra, passcode, attemptId).enqueue(callback);
    }

    public void callPercentage(Callback<ScratchPercentModel> callback, String oId, String emailAddress, String password, String percentage,
                               String action, String ldate, String attemptId) {
        // percentage is sent as a string, so the caller decides its format, for example a whole
        // number or a decimal, before sending.
        api.percentage(oId, emailAddress, password, percentage, action, ldate, attemptId).enqueue(callback);
    }

    public void callGetMessageService(Callback<ScratchModel> callback, String oId, String emailAddress, String password, String action) {
        // Sends only the four common fields to the message call; the reply is parsed as a
        // ScratchModel.
        api.message(oId, emailAddress, password, action).enqueue(callback);
    }
}
