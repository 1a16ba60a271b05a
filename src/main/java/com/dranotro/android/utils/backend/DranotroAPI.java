/*
 * Declares the backend's REST endpoints for Retrofit, which generates the implementation. Each
 * method pairs an HTTP verb with a path relative to the base URL, and binds its arguments as path
 * segments, query parameters, headers, multipart parts or a converted body. Each method returns an
 * unexecuted Call typed with the response model, and nothing is sent until the caller executes or
 * enqueues that Call. Unprefixed, v2 and v5 paths coexist, and several paths are shared by
 * overloads that differ in parameters or body type.
 */
package com.dranotro.android.utils.backend;

import com.dranotro.android.utils.backend.content.AcceptedInvite;
import com.dranotro.android.utils.backend.content.AccountProperty;
import com.dranotro.android.utils.backend.content.Answer;
import com.dranotro.android.utils.backend.content.AnswerResponse;
import com.dranotro.android.utils.backend.content.BarcodeScan;
import com.dranotro.android.utils.backend.content.BecomeCustomer;
import com.dranotro.android.utils.backend.content.ContentItem;
import com.dranotro.android.utils.backend.content.DonationRequest;
import com.dranotro.android.utils.backend.content.DummyPayment;
import com.dranotro.android.utils.backend.content.EditableMe;
import com.dranotro.android.utils.backend.content.Empty;
import com.dranotro.android.utils.backend.content.ExistingIds;
import com.dranotro.android.utils.backend.content.ExternalScanRequest;
import com.dranotro.android.utils.backend.content.IdNamePair;
import com.dranotro.android.utils.backend.content.LinkCard;
import com.dranotro.android.utils.backend.content.Login;
import com.dranotro.android.utils.backend.content.Master;
import com.dranotro.android.utils.backend.content.Me;
import com.dranotro.android.utils.backend.content.MenuPreorderRequest;
import com.dranotro.android.utils.backend.content.MenuPreorderResponse;
import com.dranotro.android.utils.backend.content.MenuResponse;
import com.dranotro.android.utils.backend.content.MenuStub;
import com.dranotro.android.utils.backend.content.NewIdentity;
import com.dranotro.android.utils.backend.content.NewPoints;
import com.dranotro.android.utils.backend.content.NewsItem;
import com.dranotro.android.utils.backend.content.PaymentGrants;
import com.dranotro.android.utils.backend.content.PaymentResponse;
import com.dranotro.android.utils.backend.content.PayoutRequest;
import com.dranotro.android.utils.backend.content.PricesMeta;
import com.dranotro.android.utils.backend.content.DranotroScan;
import com.dranotro.android.utils.backend.content.RecipeBook;
import com.dranotro.android.utils.backend.content.RecipeDetails;
import com.dranotro.android.utils.backend.content.ReservationRequest;
import com.dranotro.android.utils.backend.content.ReservationResponse;
import com.dranotro.android.utils.backend.content.ReservationSettings;
import com.dranotro.android.utils.backend.content.ScanDetails;
import com.dranotro.android.utils.backend.content.Scans;
import com.dranotro.android.utils.backend.content.ShortToken;
import com.dranotro.android.utils.backend.content.SocialLogin;
import com.dranotro.android.utils.backend.content.Survey;
import com.dranotro.android.utils.backend.content.Tag;
import com.dranotro.android.utils.backend.content.Volatiles;
import com.dranotro.android.utils.backend.retrofit.Raw;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DranotroAPI {

    @Headers("No-Log: true")
    @Multipart
    @POST("v2/UploadLog")
    Call<Empty> postUploadLog(@Raw @Part("User-Contact") String contact, @Raw @Part("User-Comment")
    String comment, @Raw @Part("Device-Info") String deviceInfo,
            @Part MultipartBody.Part log);

    /**
     * The Date header value is formatted by the caller and sent as given; this also holds for
     * every login call below that takes clientUtcDateTime.
     */
    @GET("NewIdentity")
    Call<NewIdentity> getNewIdentity(@Header("Date") String clientUtcDateTime, @Query("deviceType")
    String deviceType);

    /**
     * Account properties go in the body as a map from a property key to its list of values, the
     * same shape that getAccountPropertiesValues returns. A null referrer leaves that query
     * parameter out.
     */
    @POST("v5/NewLogin")
    Call<Login> postNewLogin(@Header("Date") String clientUtcDateTime, @Query("uname") String uname, @Query("pwd") String pwd,
            @Query("referrer") String referrer, @Body Map<String, List<String>> accountProperties);

    @GET("AppTags")
    Call<Tag[]> getAppTags();

    @POST("v5/CheckLogin")
    Call<Login> postCheckLogin(@Header("Date") String clientUtcDateTime, @Query("uname") String uname, @Query("pwd") String pwd);

    /**
     * The Facebook and Google calls mirror each other. The New variants also take a referrer and
     * account properties, while the Check variants take only the provider token.
     */
    @POST("v5/NewFacebookLogin")
    Call<SocialLogin> postNewFacebookLogin(@Header("Date") String clientUtcDateTime, @Query("token") String token,
            @Query("referrer") String referrer, @Body Map<String, List<String>> accountProperties);

    @POST("v5/NewGoogleLogin")
    Call<SocialLogin> postNewGoogleLogin(@Header("Date") String clientUtcDateTime, @Query("token") String token,
            @Query("referrer") String referrer, @Body Map<String, List<String>> accountProperties);

    @POST("v5/CheckFacebookLogin")
    Call<SocialLogin> postCheckFacebookLogin(@Header("Date") String clientUtcDateTime, @Query("token") String token);

    @POST("v5/CheckGoogleLogin")
    Call<SocialLogin> postCheckGoogleLogin(@Header("Date") String clientUtcDateTime, @Query("token") String token);

    @GET("Me/ResetPassword")
    Call<Empty> getResetPassword(@Query("uname") String email);

    @GET("Me/ChangePassword")
    Call<Empty> getChangePassword(@Query("newPwd") String newPassword);

    @POST("Me/LinkCard")
    Call<Me> postLinkCard(@Body LinkCard linkCard);

    /**
     * paymentId is URL-encoded into the path. simulatedState and totalAmount are primitives, so
     * they are always present in the query.
     */
    @GET("DummyPayment/{paymentId}")
    Call<DummyPayment> getDummyPayment(@Path("paymentId") String paymentId, @Query("simulatedState")
    int paymentState, @Query("totalAmount") double amount);

    @GET("AccountProperties/Config")
    Call<AccountProperty[]> getAccountPropertiesConfig();

    @GET("AccountProperties/Values")
    Call<Map<String, List<String>>> getAccountPropertiesValues();

    @POST("AccountProperties/Values")
    Call<NewPoints[]> postAccountPropertiesValues(@Body Map<String, List<String>> accountPropertiesValues);

    /**
     * since is a primitive long, so it is always sent, even when it is 0.
     */
    @GET("v2/Master")
    Call<Master> getMaster(@Query("since") long since);

    /**
     * Both of these methods use the same v2/Tags resource. The static no-cache header makes OkHttp
     * revalidate with the server instead of serving a stored response, while getCategories follows
     * normal caching.
     */
    @GET("v2/Tags")
    @Headers("Cache-Control: no-cache")
    Call<Tag[]> forceGetCategories();

    @GET("v2/Tags")
    Call<Tag[]> getCategories();

    @GET("v2/ScanDetails")
    Call<ScanDetails> getScanDetails(@Query("barcodeSubmissionId") long barcodeSubmissionId);

    @GET("v2/BalanceTransactions")
    Call<DranotroScan> getBalanceTransactions(@Query("id") long id);

    /**
     * Despite its get prefix, this is a POST whose body carries the ExistingIds.
     */
    @POST("Transactions/Delta")
    Call<DranotroScan[]> getTransactionsDelta(@Body ExistingIds existingIds);

    /**
     * customId is a boxed Long, so passing null drops the query parameter entirely. The other Long
     * query parameters in this interface behave the same way.
     */
    @POST("Coupons/{couponId}/Activate")
    Call<Empty> postCouponsActivate(@Path("couponId") long couponId, @Query("customId") Long customId);

    @POST("Coupons/{couponId}/Deactivate")
    Call<Empty> postCouponsDeactivate(@Path("couponId") long couponId, @Query("customId") Long customId);

    @POST("Me/StartPayment")
    Call<Empty> postStartPayment(@Query("pid") String pid);

    /**
     * The payment barcode data travels as the request body, while both ids go in the query.
     */
    @POST("Me/NoBasketRedemption")
    Call<Empty> postNoBasketRedemption(@Query("loyaltySchemeId") long loyaltySchemeId, @Query("couponId") long couponId,
            @Body String paymentBarcodeData);

    @POST("Me/PingPayment")
    Call<Empty> postPingPayment(@Query("pid") String pid);

    /**
     * Calls that take an Authorization argument send it as that header for this request only; a
     * null value leaves the header out.
     */
    @POST("v2/ExternalScans")
    Call<Empty> postExternalScans(@Body ExternalScanRequest[] requests, @Header("Authorization") String authorization);

    @GET("News/{newsId}")
    Call<NewsItem> getNews(@Path("newsId") long id, @Query("customId") Long customId);

    /**
     * The fixed take=5 in the path is merged with the dynamic queries. With newestId and eldestId
     * both null, the request carries no id bound.
     */
    @GET("News/Feed?take=5")
    Call<NewsItem[]> getNewsFeed(@Query("newestId") Long newestId, @Query("eldestId") Long eldestId, @Query("customId") Long customId);

    @POST("News/{newsId}/Opened")
    Call<Empty> postNewsOpened(@Path("newsId") String newsId, @Query("customId") String customId,
            @Header("Authorization") String authorization);

    @POST("News/{newsId}/Noticed")
    Call<Empty> postNewsNoticed(@Path("newsId") String newsId, @Query("customId") String customId,
            @Header("Authorization") String authorization);

    /**
     * These two overloads use different paths: MarkReceived takes a flat list of ids, while
     * Received takes a map from a Long key to a list of ids.
     */
    @POST("News/MarkReceived")
    Call<Empty> postNewsReceived(@Body List<Long> includedIds, @Header("Authorization") String authorization);

    @POST("News/Received")
    Call<Empty> postNewsReceived(@Body Map<Long, List<Long>> includedIds, @Header("Authorization") String authorization);

    @GET("Me/AcceptedInvites")
    Call<AcceptedInvite[]> getAcceptedInvites();

    @POST("v2/Me")
    Call<Me> postMe(@Body EditableMe editMe);

    @POST("Me/ConfirmMail")
    Call<Me> postConfirmMail();

    @GET("Me/NewPayoutRequest")
    Call<PayoutRequest> getNewPayoutRequest();

    @GET("Me/NewDonationRequest")
    Call<DonationRequest> getNewDonationRequest(@Query("donationReceiverId") long receiverId);

    @GET("DonationsReceivers")
    Call<IdNamePair[]> getDonationsReceivers();

    /**
     * The push token is the request body, and the response is converted to a single Long.
     */
    @POST("Me/PushToken")
    Call<Long> postPushToken(@Body String pushToken, @Header("Authorization") String authorization);

    @GET("v2/Me")
    Call<Me> getMe();

    @GET("ShortToken")
    Call<ShortToken> getShortToken();

    @POST("Me/PaymentResponse/{paymentId}")
    Call<PaymentGrants> postPaymentResponse(@Path("paymentId") String paymentId, @Body PaymentResponse paymentForm,
            @Header("Authorization") String authorization);

    @GET("v2/Me/Volatiles")
    Call<Volatiles> getVolatiles();

    /**
     * The image Part must already carry its form name and content type, as BackendUtils.wrap
     * builds it; the response body is read as a String.
     */
    @Multipart
    @POST("v2/UserProfileImage")
    Call<String> postProfileImage(@Part MultipartBody.Part image);

    @DELETE("v2/UserProfileImage")
    Call<Empty> deleteProfileImage();

    @GET("v2/BonusLevels/{bonusLevelId}/Products")
    Call<String[]> getBonusLevelProducts(@Path("bonusLevelId") long bonusLevelId);

    @GET("v2/Coupons/{couponId}/Products")
    Call<String[]> getCouponProducts(@Path("couponId") long couponId);

    /**
     * Both overloads share one path, and the compiler picks one by body type, so an int array and
     * a String go through the converter as different bodies.
     */
    @POST("Me/NewBarcodeScan")
    Call<BarcodeScan> postNewBarcodeScan(@Body int[] ids, @Header("Authorization") String authorization);

    @POST("Me/NewBarcodeScan")
    Call<BarcodeScan> postNewBarcodeScan(@Body String accountPropertiesId, @Header("Authorization") String authorization);

    @POST("v2/SendReceipt")
    Call<Empty> postSendReceipt(@Query("barcodeSubmissionId") long barcodeSubmissionId, @Query("email") String email);

    @GET("Me/NewCallbackRequest")
    Call<Empty> getNewCallbackRequest(@Query("barcodeSubmissionId") long barcodeSubmissionId, @Query("email") String mail,
            @Query("phone") String phone, @Header("Authorization") String authorization);

    /**
     * The two getScans overloads share one path. With barcodeSubmissionId the response is a single
     * BarcodeScan; without it the response is the Scans model.
     */
    @GET("v2/Scans")
    Call<BarcodeScan> getScans(@Query("barcodeSubmissionId") long barcodeSubmissionId);

    @GET("v2/Scans")
    Call<Scans> getScans();

    /**
     * The two getPrices overloads share one path. storeId alone yields PricesMeta, while tagId
     * with storeIds yields a map from Long to Double. storeIds is a single string the caller must
     * format.
     */
    @GET("TankNetz/Prices")
    Call<PricesMeta> getPrices(@Query("storeId") long storeId);

    @GET("TankNetz/Prices")
    Call<Map<Long, Double>> getPrices(@Query("tagId") long tagId, @Query("storeIds") String storeIds);

    @POST("TankNetz/BecomeCustomer")
    Call<Empty> postBecomeCustomer(@Body BecomeCustomer becomeCustomer);

    @POST("Club/BuyItem")
    Call<Empty> postClubBuyItem(@Query("couponId") long couponId);

    @GET("Surveys")
    Call<Survey[]> getSurveys(@Query("tag") String tag);

    @GET("Surveys/QualityManagement")
    Call<Survey[]> getQualityManagement();

    @POST("Surveys/NewScan")
    Call<Survey> postNewSurveyScan(@Body String scan);

    @GET("Surveys/{surveyId}")
    Call<Survey> getSurvey(@Path("surveyId") long surveyId);

    @GET("Stores/{storeId}/Surveys")
    Call<Survey[]> getStoresSurveys(@Path("storeId") long storeId);

    /**
     * Unlike the feed, this returns a List rather than an array. take=5 is fixed, and a null
     * eldestId omits that bound.
     */
    @GET("Stores/{storeId}/News?take=5")
    Call<List<NewsItem>> getStoresNews(@Path("storeId") long storeId, @Query("eldestId") Long itemId, @Query("customId") Long customId);

    @GET("Stores/{storeId}/Card")
    Call<MenuResponse> getStoresCard(@Path("storeId") long storeId);

    /**
     * Both reservation calls send the caller's UTC-Diff string as a header and put the store id in
     * the path.
     */
    @GET("v2/Stores/{storeId}/Reservation")
    Call<ReservationSettings> getStoresReservation(
            @Header("UTC-Diff") String UTCdiff, @Path("storeId") long storeId,
            @Query("millis") long selectedDate);

    /**
     * sendSms is a primitive boolean, so it is always sent as true or false.
     */
    @POST("v2/Stores/{storeId}/Reservation")
    Call<ReservationResponse> postStoresReservation(
            @Header("UTC-Diff") String UTCdiff, @Path("storeId") long storeId,
            @Query("sendSms") boolean sendSms, @Body ReservationRequest reservation);

    /**
     * Passing BackendUtils.FORCE_CACHE makes OkHttp answer only from its cache, returning 504 when
     * nothing is stored. Passing null omits the header, so normal caching applies.
     */
    @GET("Content")
    Call<ContentItem[]> getContent(@Query("storeId") Long storeId, @Query("tag") String tag, @Header("Cache-Control") String cacheControl);

    @POST("Me/NewProductRating")
    Call<Empty> postNewProductRating(
            @Query("guid") String guid, @Query("storeId") long storeId, @Body Answer answer);

    /**
     * Upload and delete address an image by the same guid, questionId, productId and filename
     * query values; a null questionId or productId is dropped from the query.
     */
    @Multipart
    @POST("Surveys/Image")
    Call<Empty> postSurveyImage(
            @Query("guid") String guid, @Query("questionId") Long questionId,
            @Query("productId") Long productId, @Query("filename") String filename, @Part MultipartBody.Part file,
            @Header("Authorization") String auth);

    @DELETE("Surveys/Image")
    Call<Empty> deleteSurveyImage(
            @Query("guid") String guid, @Query("questionId") Long questionId,
            @Query("productId") Long productId, @Query("filename") String filename,
            @Header("Authorization") String auth);

    @POST("Me/NewAnswers")
    Call<Empty> postNewAnswers(
            @Body AnswerResponse response, @Header("Authorization") String imageFileNamesAuthHeader);

    @POST("Me/PaymentCancellation/{paymentId}")
    Call<Empty> postPaymentCancellation(
            @Path("paymentId") String paymentId, @Header("Authorization") String imageFileNamesAuthHeader);

    @POST("Subscriptions")
    Call<Empty> postSubscriptions();

    @GET("Recipes")
    Call<RecipeBook> getRecipes();

    @GET("Recipes/{recipeId}")
    Call<RecipeDetails> getRecipe(@Path("recipeId") long recipeId);

    @POST("Recipes/{recipeId}/SendPdf")
    Call<Empty> postSendRecipe(@Path("recipeId") long recipeId, @Query("email") String mail);

    /**
     * includeCategories is a primitive boolean, so it is always sent as true or false.
     */
    @GET("Menus")
    Call<MenuStub[]> getMenus(@Query("includeCategories") boolean includeCategories);

    /**
     * Retrofit sends date exactly as the caller formatted it, while storeId is always present.
     */
    @GET("Menus/{menuId}")
    Call<MenuResponse> getMenu(@Path("menuId") long menuId, @Query("storeId") long storeId,
            @Query("date") String date);

    @POST("Menus/{menuId}/Preorder")
    Call<Empty> postMenuPreorder(@Path("menuId") long menuId, @Body MenuPreorderRequest menuPreorderRequest);

    /**
     * take=10 is fixed in the path, and a null before omits that bound.
     */
    @GET("Preorders?take=10")
    Call<List<MenuPreorderResponse>> getPreorders(@Query("before") String before);

    /**
     * The body is a map from Long keys to Integer values, and the preorder id goes in the path.
     */
    @PUT("Preorders/{preorderId}")
    Call<Empty> putPreorders(@Path("preorderId") long preorderId, @Body Map<Long,Integer> amount);

    @DELETE("Preorders/{preorderId}")
    Call<Empty> deletePreorders(@Path("preorderId") long preorderId);

}
