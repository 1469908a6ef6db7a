/*
 * Declares three form-encoded POST calls for Retrofit: the video category list, a paged list of
 * clips, and the play info for one video. Each returns an RxJava Observable of an ApiResponse. The
 * static helpers fill in the keyword field. VideoRepository builds an implementation through
 * RetrofitClient and always calls these helpers with the keyword bit set. As a result, every
 * request it sends carries its own method name as the keyword.
 */
package com.caldatia.funny.caldatia.module.home.api;

import com.caldatia.funny.caldatia.module.home.model.VideoCategory;
import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.module.main.model.VideoInfo;
import com.caldatia.funny.caldatia.net.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import io.reactivex.Observable;

import java.util.List;

public interface HomeApi {

  @FormUrlEncoded
  @POST(value = " ")
  Observable<ApiResponse<List<VideoCategory>>> getVideoType(
          @Field(value = "country_id") int countryId,
          @Field(value = "keyword") String keyWord);

  /**
   * page and number are strings on the wire, so loadVideos turns its ints into text before
   * calling.
   */
  @FormUrlEncoded
  @POST(value = " ")
  Observable<ApiResponse<List<VideoItem>>> videoClips(
          @Field(value = "page") String page,
          @Field(value = "number") String number,
          @Field(value = "channel_id") int channelId,
          @Field(value = "type") int type,
          @Field(value = "video_tag") int videoTag,
          @Field(value = "country_id") int countryId,
          @Field(value = "userId") int userId,
          @Field(value = "token") String token,
          @Field(value = "loginMode") int loginMode,
          @Field(value = "mac") String mac,
          @Field(value = "keyword") String keyWord);

  @FormUrlEncoded
  @POST(value = " ")
  Observable<ApiResponse<VideoInfo>> playVideo(
          @Field(value = "userId") int userId,
          @Field(value = "id") int videoId,
          @Field(value = "token") String token,
          @Field(value = "loginMode") int loginMode,
          @Field(value = "mac") String mac,
          @Field(value = "keyword") String keyWord);

  // Fill in the default keyword (the function's own name) when its bit is set in the mask.
  final class DefaultImpls {

    /**
     * Bit 0x20 marks the sixth value argument, keyWord; when it is set, "playVideo" is sent
     * instead. loadPlayInfo passes 32, which is exactly that bit. A non-null handler always
     * throws, so callers pass null.
     */
    @FormUrlEncoded
    @POST(value = " ")
    public static Observable playVideo$default(HomeApi api, int userId, int videoId, String token, int loginMode,
            String mac, String keyWord, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playVideo");
      }
      return api.playVideo(userId, videoId, token, loginMode, mac, (mask & 0x20) != 0 ? "playVideo" : keyWord);
    }

    @FormUrlEncoded
    @POST(value = " ")
    public static Observable getVideoType$default(HomeApi api, int countryId, String keyWord, int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVideoType");
      }
      // Mask 2 marks the second value argument; loadVideoTypes passes 2 with a null keyword, so
      // the request carries keyword=getVideoType.
      return api.getVideoType(countryId, (mask & 2) != 0 ? "getVideoType" : keyWord);
    }

    @FormUrlEncoded
    @POST(value = " ")
    public static Observable videoClips$default(HomeApi api, String page, String number, int channelId, int type,
            int videoTag, int countryId, int userId, String token, int loginMode, String mac, String keyWord,
            int mask, Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: videoClips");
      }
      // 0x400 is 1024, bit ten counted from zero, which is the eleventh value argument; loadVideos
      // passes 1024, so keyword becomes "videoClips" whatever keyWord holds.
      return api.videoClips(page, number, channelId, type, videoTag, countryId, userId, token, loginMode, mac,
              (mask & 0x400) != 0 ? "videoClips" : keyWord);
    }
  }
}
