package com.blogspot.jalnonex;

import com.blogspot.jalnonex.web.WebResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WebService {

    @GET
    Call<WebResponse> getResponse(@Url String url);

    @POST
    @FormUrlEncoded
    Call<WebResponse> postResponse(@Url String url, @Field("data") String data);
}
