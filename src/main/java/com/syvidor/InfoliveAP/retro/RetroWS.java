package com.syvidor.InfoliveAP.retro;

import com.syvidor.InfoliveAP.Constants.APIs;
import com.syvidor.InfoliveAP.model.Crop;
import com.syvidor.InfoliveAP.model.CropSeason;
import com.syvidor.InfoliveAP.model.District;
import com.syvidor.InfoliveAP.model.LoginRequest;
import com.syvidor.InfoliveAP.model.PointRequest;
import com.syvidor.InfoliveAP.model.ResponseOutput;
import com.syvidor.InfoliveAP.model.Taluka;
import com.syvidor.InfoliveAP.model.Village;
import com.syvidor.InfoliveAP.model.VisitPoint;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's calls, relative to Constants.DOMAIN_TEST_AGRICULTURE.
 */
public interface RetroWS {

    @POST(APIs.GETINSERTUSERDETAILS)
    Call<List<ResponseOutput>> login(@Body LoginRequest loginRequest);

    @POST(APIs.GETDISTRICT)
    Call<List<District>> getDistricts();

    @POST(APIs.GETTALUKA)
    Call<List<Taluka>> getTalukas(@Query("DistrictId") int districtId);

    @POST(APIs.GETVILLAGE)
    Call<List<Village>> getVillages(@Query("DistrictId") int districtId, @Query("TalukaId") int talukaId);

    @POST(APIs.GETCROSSSEASON)
    Call<List<CropSeason>> getCropSeasons();

    @POST(APIs.GETCROPNAME)
    Call<List<Crop>> getCropNames(@Query("CropSeasonId") int cropSeasonId);

    @POST("GetKMLText")
    Call<List<VisitPoint>> getVisitPoints(@Body PointRequest pointRequest);
}
