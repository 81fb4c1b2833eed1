/*
 * Retrofit declaration of the app's HTTP endpoints. They cover login by JSON body or by SMS code,
 * user details by token, nearby stops by coordinates, line search and live buses by city id, the
 * city list, address search and route planning. Each method returns a Call that has not been
 * executed. The paths are relative, so the base URL set where the Retrofit instance is built
 * decides the host.
 */
package com.oblaria.toolutl.service;

import com.base.libs.model.UserModel;
import com.oblaria.toolutl.model.BusLinesModel;
import com.oblaria.toolutl.model.BusStationModel;
import com.oblaria.toolutl.model.CityMdoel;
import com.oblaria.toolutl.model.LinesListModel;
import com.oblaria.toolutl.model.NearStation;
import com.oblaria.toolutl.model.SearchAddressModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    @POST("login")
    Call<String> login(@Body String json);

    @GET("sendCaptcha")
    Call<String> sendCaptcha(@Query("phone") String phone);

    @GET("smsLogin")
    Call<String> smsLogin(@Query("phone") String phone, @Query("device_token") String device_token, @Query("code") String code);

    @GET("getUserDetail")
    Call<UserModel> getUserDetail(@Query("token") String token);

    @GET("getptnear")
    Call<List<NearStation>> getptnear(@Query("latitude") String latitude, @Query("longitude") String longitude);

    @GET("getluxian")
    Call<ArrayList<BusLinesModel>> getluxian(@Query("cityId") String cityId, @Query("line") String line);

    /**
     * The detail screen fills linestrid, linenum and staname from a BusLinesModel that a line
     * search returned.
     */
    @GET("getrtbus")
    Call<BusStationModel> getrtbus(@Query("cityId") String cityId, @Query("linestrid") String linestrid, @Query("linenum") String linenum, @Query("staname") String staname);

    @GET("getCityList")
    Call<List<CityMdoel>> getCityList();

    @GET("gettfrone")
    Call<ArrayList<SearchAddressModel>> gettfrone(@Query("city") String city, @Query("key") String key);

    @GET("gettfrtwo")
    Call<ArrayList<LinesListModel>> gettfrtwo(@Query("startName") String startName, @Query("startLngLat") String startLngLat, @Query("endName") String endName, @Query("endLngLat") String endLngLat);
}
