/*
 * Declares for Retrofit the HTTP calls the app makes, as paths relative to the base URL of the
 * Retrofit instance. POST methods marked @FormUrlEncoded send their @Field arguments as a form
 * body, and GET methods append their @Query arguments to the URL. Every method returns an rx
 * Observable of the raw ResponseBody, so nothing is sent until a caller subscribes, and each
 * caller parses the body itself, as EditVideoActivity does with the JSON result field. Arguments
 * are positional, so swapping two String arguments at a call site still compiles but sends wrong
 * values.
 */
package com.qualatro.moequest.network.api;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface EssayApi {

    /**
     * Posts the phone number, the md5pwd value, meetid and phone model; register below names its
     * password field password instead.
     */
    @FormUrlEncoded
    @POST("common/loginBytype")
    Observable<ResponseBody> login(@Field("mobilenum") String mobilenum, @Field("md5pwd") String md5pwd, @Field("meetid") String meetid, @Field("phonemodel") String phonemodel);

    /**
     * Sends headimage as a plain form field alongside the account details.
     */
    @FormUrlEncoded
    @POST("common/regBymobilenum2")
    Observable<ResponseBody> register(@Field("mobilenum") String mobilenum, @Field("password") String password, @Field("meetid") String meetid, @Field("username") String username, @Field("headimage") String headImage);


    /**
     * Paged lists here and below take currentpage and maxresult as strings; Retrofit omits a null
     * query argument from the URL instead of sending it.
     */
    @GET("common/findHomeReportList")
    Observable<ResponseBody> getEssayApi(@Query("meetid") String meetid, @Query("currentpage") String currentpage, @Query("maxresult") String maxresult, @Query("type") String type);

    @GET("common/findFavReportList")
    Observable<ResponseBody> getCollectApi(@Query("userid") String userid, @Query("meetid") String meetid, @Query("currentpage") String currentpage, @Query("maxresult") String maxresult);

    @GET("common/findReportListById")
    Observable<ResponseBody> getEssayDetailApi(@Query("rid") String rid, @Query("userid") String userid, @Query("meetid") String meetid);

    /**
     * Requests the paged comments of report rid through common/findReportCommentById.
     */
    @GET("common/findReportCommentById")
    Observable<ResponseBody> getMyMessageApi(@Query("userid") String userid, @Query("rid") String rid, @Query("currentpage") String currentpage, @Query("maxresult") String maxresult);

    @GET("common/userinfo")
    Observable<ResponseBody> getUserInfoApi(@Query("id") String id, @Query("meetid") String meetid);

    @FormUrlEncoded
    @POST("common/commentReport2")
    Observable<ResponseBody> sendMessageApi(@Field("userid") String userid, @Field("meetid") String meetid, @Field("rid") String rid, @Field("content") String content);

    /**
     * The image string travels in the form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("common/uploadImage")
    Observable<ResponseBody> upLoadImage(@Field("imagestr") String imagestr);

    /**
     * EditVideoActivity calls this in exactly this order, and it puts the typed link in url and an
     * empty string in content.
     */
    @FormUrlEncoded
    @POST("common/addMediaReport")
    Observable<ResponseBody> upLoadReportApi(@Field("meetid") String meetid, @Field("type") String type, @Field("title") String title, @Field("headimage") String headimage, @Field("content") String content, @Field("url") String url);


    /**
     * 编辑用户信息
     */
    @FormUrlEncoded
    @POST("ucenter/fullUserInfonew")
    Observable<ResponseBody> editUserInfoApi(@Field("userid") String userid, @Field("meetid") String meetid, @Field("username") String username, @Field("position") String position, @Field("mobilenum") String mobilenum, @Field("company") String company, @Field("email") String email, @Field("county") String county,@Field("city") String city);

    /**
     * Has no common/ or ucenter/ prefix, so it resolves directly under the base URL, like
     * installStats and checkUpVersionForProject.
     */
    @GET("showFeedInfoByid")
    Observable<ResponseBody> feedDetailApi(@Query("id") String id, @Query("userid") String userid);

    /**
     * Takes the same parameters as getMyFeedApi; the two differ only in path,
     * showFeedInfosByMeetid versus showMyFeedInfosByMeetid.
     */
    @GET("common/showFeedInfosByMeetid")
    Observable<ResponseBody> getFeedApi(@Query("userid") String userid, @Query("meetid") String meetid, @Query("lang") String lang, @Query("moduletype") String moduletype, @Query("currentpage") String currentpage, @Query("maxresult") String maxresult);


    @GET("common/showMyFeedInfosByMeetid")
    Observable<ResponseBody> getMyFeedApi(@Query("userid") String userid, @Query("meetid") String meetid, @Query("lang") String lang, @Query("moduletype") String moduletype, @Query("currentpage") String currentpage, @Query("maxresult") String maxresult);

    /**
     * A GET under ucenter/ that carries only feedid and userid.
     */
    @GET("ucenter/praiseFeed")
    Observable<ResponseBody> praiseFeedApi(@Query("feedid") String feedid, @Query("userid") String userid);

    /**
     * Besides the comment text, followuserid, modeltype and lang are sent as separate form fields.
     */
    @FormUrlEncoded
    @POST("ucenter/feedinfoComment")
    Observable<ResponseBody> feedComment(@Field("userid") String userid, @Field("meetid") String meetid, @Field("feedid") String feedid, @Field("content") String content, @Field("followuserid") String followuserid, @Field("modeltype") String modeltype, @Field("lang") String lang);

    /**
     * Identifies the feed by id alone; no user id is sent.
     */
    @FormUrlEncoded
    @POST("ucenter/deleteFeedInfo")
    Observable<ResponseBody> deleteFeed(@Field("id") String id);

    /**
     * @param mac          设备号
     * @param versionNum   版本号
     */
    @GET("installStats")
    Observable<ResponseBody> installStatsApi(@Query("fromway") String fromway, @Query("mac") String mac, @Query("versionNum") String versionNum, @Query("clientType") String clientType);

    /**
     * Posts clientType and project, with no version number in the request.
     */
    @FormUrlEncoded
    @POST("checkUpVersionForProject")
    Observable<ResponseBody> checkVersionApi(@Field("clientType")String clientType,@Field("project")String project);

    /**
     * 用户反馈
     */
    @GET("common/feedback")
    Observable<ResponseBody> feedbackApi(@Query("userid") String userid, @Query("content") String content);

    /**
     * 修改密码  /updatePassword
     */
    @FormUrlEncoded
    @POST("updatePassword")
    Observable<ResponseBody> changePwd(@Field("userid") String userid, @Field("pwd") String pwd, @Field("oldpwd") String oldpwd);

    /**
     * 更新头像
     */
    @FormUrlEncoded
    @POST("ucenter/updateHeadimage")
    Observable<ResponseBody> upLoadHeadApi(@Field("userid") String userid, @Field("headimage") String headimage);


    /**
     * 发布动态
     */
    @FormUrlEncoded
    @POST("common/feedPicInfo")
    Observable<ResponseBody> feedPublish(@Field("userid") String userid, @Field("meetid") String meetid, @Field("content") String content, @Field("pictures") String pictures, @Field("moduletype") String moduletype);


}
