/*
 * Stores the data of a field survey app in one SQLite database: lookup tables for districts,
 * talukas, villages, crop seasons and crops, a survey record table, and two location tables.
 * Lookup rows are loaded through the insert_* methods and read back in two ways: as nested model
 * lists headed by "Select" entries (getGeoData, getCropData), or as bracketed lists joined with
 * "##". Survey records are inserted with SyncFlag "0", counted, read one at a time as an
 * "&&"-delimited string by getUserSaveData, and then re-flagged by UpdateUserDetailSychFlag.
 * Methods that return a Cursor leave it open, and the caller must close it.
 */
package com.syvidor.InfoliveAP.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.text.TextUtils;

import com.syvidor.InfoliveAP.model.Crop;
import com.syvidor.InfoliveAP.model.CropSeason;
import com.syvidor.InfoliveAP.model.CropSeasonDetail;
import com.syvidor.InfoliveAP.model.District;
import com.syvidor.InfoliveAP.model.DistrictDetail;
import com.syvidor.InfoliveAP.model.Taluka;
import com.syvidor.InfoliveAP.model.TalukaDetail;
import com.syvidor.InfoliveAP.model.Village;
import com.syvidor.InfoliveAP.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The per-column lists that getUserSaveData fills are fields of the helper instance, so every call
 * to that method on one instance works on the same lists.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper opens a database file with this name in the app's private database
     * directory.
     */
    public static final String DATABASE_NAME = "MyDBName.db";
    /**
     * The CONTACTS_* names describe UserLocationDetail, a table of latitude, longitude, datetime
     * and flag text columns keyed by an integer id. onCreate, updateContact, deleteContact,
     * getData(int), numberOfRows and getAllCotacts build their SQL from these names.
     */
    public static final String CONTACTS_TABLE_NAME = "UserLocationDetail";
    public static final String CONTACTS_COLUMN_ID = "id";
    public static final String CONTACTS_COLUMN_LATITUDE = "latitude";
    public static final String CONTACTS_COLUMN_LONGITUDE = "longitude";
    public static final String CONTACTS_COLUMN_DATETIME = "datetime";
    public static final String CONTACTS_COLUMN_FLAG = "flag";
    /**
     * These are the lookup table names. The crop table, tbl_cropseasonname, is spelled out as a
     * literal in every statement that touches it.
     */
    public static final String TBL_DISTRICT = "tbl_district";
    public static final String TBL_TALUKA = "tbl_taluka";
    public static final String TBL_VILLAGE = "tbl_village";
    public static final String TBL_CROPSEASON = "tbl_cropseason";
    public static final String TBL_CROPNAME = "tbl_cropname";
    private HashMap hp;

    public DBHelper(Context context) {
        // Version 8 is the schema version. When the stored version of an installed database is
        // lower, SQLiteOpenHelper calls onUpgrade on the first open; a new install calls onCreate
        // instead. A change made in onCreate reaches existing installs only after this number is
        // raised.
        super(context, DATABASE_NAME, null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        System.out.println("=====db===onCreate=========");
        // The lookup tables have no primary key or unique constraint, so loading the same list
        // twice stores every row twice. deleteDistrictData and the delete methods after it are
        // what empty these tables.
        db.execSQL(
                "create table " + TBL_DISTRICT + " " +
                        "(dist_id integer, dist_name text)"
        );

        // getGeoData reads this table by column position (0 taluka_id, 1 taluka_name, 2 dist_id),
        // so the declared order has to stay as it is.
        db.execSQL(
                "create table " + TBL_TALUKA + " " +
                        "(taluka_id integer, taluka_name text,dist_id integer)"
        );

        // getGeoData reads villages by position: 0 village_id, 1 village_name, 2 taluka_id, 3
        // dist_id.
        db.execSQL(
                "create table " + TBL_VILLAGE + " " +
                        "(village_id integer, village_name text,taluka_id integer,dist_id integer)"
        );

        // getCropData reads position 0 as the season id and position 1 as its name.
        db.execSQL(
                "create table " + TBL_CROPSEASON + " " +
                        "(cropseason_id integer, cropseason_name text)"
        );

        // This table holds the crops of each season. getCropData reads it by position: crop_id,
        // crop_name, cropseason_id.
        db.execSQL(
                "create table tbl_cropseasonname " +
                        "(crop_id integer, crop_name text,cropseason_id integer)"
        );

        // Every survey field is text. id is an integer primary key, so SQLite assigns it on insert
        // and insert_SaveDetails never supplies it. SyncFlag starts as "0" and later holds
        // whatever UpdateUserDetailSychFlag writes.
        db.execSQL(
                "create table tbl_savedetail " +
                        "(id integer primary key, DeviceID text,VillageName text,TalukaName text,DistrictName text," +
                        "Latitude text,Longitude text,CropSeason text,CropName text,CropGStage text,DateShowing text," +
                        "ShowLandArea text,PlateField text,SoilType text,SouceWater text,ApproxDateOfHarvesting text" +
                        ",DiesingInfo text,Herbicides text,FarmerDetail text,ImageBinary text,ImageName text,Accurancy text" +
                        ",AnyOtherInfo text,MonoIntercrop text,DaysAfterSowing text,ExpectedYield text,NextSeasonCrop text" +
                        ",CropAreaDeviation text,SurveyNo text,RegisterDate text,SurveyDate text,FarmingLand text" +
                        ",SyncFlag text)"
        );

        // insertLocation writes rows to this log. Its id is assigned automatically in the same
        // way.
        db.execSQL("create table tbl_location_log (id integer primary key,latitude text, longitude text,datetime text)");

        db.execSQL("create table " + CONTACTS_TABLE_NAME + " (" + CONTACTS_COLUMN_ID + " integer primary key,"
                + CONTACTS_COLUMN_LATITUDE + " text," + CONTACTS_COLUMN_LONGITUDE + " text," + CONTACTS_COLUMN_DATETIME + " text,"
                + CONTACTS_COLUMN_FLAG + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("====db====onUpgrade=========");
        // tbl_location_log is dropped here on every upgrade and recreated by onCreate, so its rows
        // are discarded along with the other tables.
        db.execSQL("DROP TABLE IF EXISTS tbl_location_log");
        db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS tbl_savedetail");
        db.execSQL("DROP TABLE IF EXISTS " + TBL_DISTRICT);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_TALUKA);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_VILLAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TBL_CROPSEASON);
        db.execSQL("DROP TABLE IF EXISTS tbl_cropseasonname");
        // Every table was dropped first, so the create statements in onCreate meet no existing
        // table and build the whole schema afresh at the new version.
        onCreate(db);
    }

    /**
     * Adds one row to UserLocationDetail and stores the format argument in the datetime column.
     * The database is left open after the insert.
     */
    public boolean insertContact(String latitude, String longitude, String format, String strflag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("latitude", latitude);
        contentValues.put("longitude", longitude);
        contentValues.put("datetime", format);
        contentValues.put("flag", strflag);
        db.insert(CONTACTS_TABLE_NAME, null, contentValues);
        return true;
    }

    /**
     * Stores one survey record and returns true only when db.insert gives back a row id of 0 or
     * more. db.insert returns -1 on a constraint or I/O error. Any exception, for example one
     * thrown while opening the database, is caught and also leaves the result false.
     */
    public boolean insert_SaveDetails(String DeviceID, String VillageName, String TalukaName, String DistrictName,
                                      String Latitude, String Longitude, String CropSeason, String CropName, String CropGStage,
                                      String DateShowing, String ShowLandArea, String PlateField, String SoilType,
                                      String SouceWater, String ApproxDateOfHarvesting, String DiesingInfo, String Herbicides,
                                      String FarmerDetail, String ImageBinary, String ImageName, String Accurancy,
                                      String AnyOtherInfo, String MonoIntercrop, String DaysAfterSowing,
                                      String ExpectedYield, String NextSeasonCrop,
                                      String CropAreaDeviation, String SurveyNo, String RegisterDate, String SurveyDate,
                                      String FarmingLand) {
        boolean isInserted = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("DeviceID", DeviceID);
            contentValues.put("VillageName", VillageName);
            contentValues.put("TalukaName", TalukaName);
            contentValues.put("DistrictName", DistrictName);
            contentValues.put("Latitude", Latitude);
            contentValues.put("Longitude", Longitude);
            contentValues.put("CropSeason", CropSeason);
            contentValues.put("CropName", CropName);
            contentValues.put("CropGStage", CropGStage);
            contentValues.put("DateShowing", DateShowing);
            contentValues.put("ShowLandArea", ShowLandArea);
            contentValues.put("PlateField", PlateField);
            contentValues.put("SoilType", SoilType);
            contentValues.put("SouceWater", SouceWater);
            contentValues.put("ApproxDateOfHarvesting", ApproxDateOfHarvesting);
            contentValues.put("DiesingInfo", DiesingInfo);
            contentValues.put("Herbicides", Herbicides);
            contentValues.put("FarmerDetail", FarmerDetail);
            contentValues.put("ImageBinary", ImageBinary);
            contentValues.put("ImageName", ImageName);
            contentValues.put("Accurancy", Accurancy);
            contentValues.put("AnyOtherInfo", AnyOtherInfo);
            contentValues.put("MonoIntercrop", MonoIntercrop);
            contentValues.put("DaysAfterSowing", DaysAfterSowing);
            contentValues.put("ExpectedYield", ExpectedYield);
            contentValues.put("NextSeasonCrop", NextSeasonCrop);
            contentValues.put("CropAreaDeviation", CropAreaDeviation);
            contentValues.put("SurveyNo",SurveyNo);
            contentValues.put("RegisterDate",RegisterDate);
            contentValues.put("SurveyDate",SurveyDate);
            contentValues.put("FarmingLand",FarmingLand);
            // A new record always starts as "0". That is the value getUserCountSaveData counts, so
            // every insert raises that count by one.
            contentValues.put("SyncFlag", "0");

            long ln = db.insert("tbl_savedetail", null, contentValues);
            System.out.println("MM_lninsert : " + ln);

            // For example, the first insert into an empty table returns row id 1, which gives
            // true; a failed insert returns -1, which gives false.
            isInserted = ln >= 0;
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInserted;
    }

    /**
     * Rewrites the editable fields of the record whose id equals ID. DeviceID, the village, taluka
     * and district names, and the coordinates are not part of the update.
     */
    public boolean update_SaveDetails(String ID, String CropSeason, String CropName, String CropGStage,
                                      String DateShowing, String ShowLandArea, String PlateField, String SoilType,
                                      String SouceWater, String ApproxDateOfHarvesting, String DiesingInfo, String Herbicides,
                                      String FarmerDetail, String ImageBinary, String ImageName, String Accurancy,
                                      String AnyOtherInfo, String MonoIntercrop, String DaysAfterSowing
            , String ExpectedYield, String NextSeasonCrop, String CropAreaDeviation, String SurveyNo, String RegisterDate, String SurveyDate, String FarmingLand) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("CropSeason", CropSeason);
        contentValues.put("CropName", CropName);
        contentValues.put("CropGStage", CropGStage);
        contentValues.put("DateShowing", DateShowing);
        contentValues.put("ShowLandArea", ShowLandArea);
        contentValues.put("PlateField", PlateField);
        contentValues.put("SoilType", SoilType);
        contentValues.put("SouceWater", SouceWater);
        contentValues.put("ApproxDateOfHarvesting", ApproxDateOfHarvesting);
        contentValues.put("DiesingInfo", DiesingInfo);
        contentValues.put("Herbicides", Herbicides);
        contentValues.put("FarmerDetail", FarmerDetail);
        contentValues.put("ImageBinary", ImageBinary);
        contentValues.put("ImageName", ImageName);
        contentValues.put("AnyOtherInfo", AnyOtherInfo);
        contentValues.put("MonoIntercrop", MonoIntercrop);
        contentValues.put("DaysAfterSowing", DaysAfterSowing);
        contentValues.put("ExpectedYield", ExpectedYield);
        contentValues.put("NextSeasonCrop", NextSeasonCrop);
        contentValues.put("CropAreaDeviation", CropAreaDeviation);
        contentValues.put("SurveyNo",SurveyNo);
        contentValues.put("RegisterDate",RegisterDate);
        contentValues.put("SurveyDate",SurveyDate);
        contentValues.put("FarmingLand",FarmingLand);
        // The flag goes back to "0", so a record that was already marked as synced counts as
        // unsent again after an edit.
        contentValues.put("SyncFlag", "0");

        // If no row has this id, the update changes nothing and the method still returns true.
        db.update("tbl_savedetail", contentValues, "id = ? ", new String[]{ID});
        db.close();

        return true;
    }

    /**
     * dist_id arrives as a String, but the column is declared integer. SQLite's integer affinity
     * therefore stores a numeric string such as "12" as the integer 12, which is what the numeric
     * where clauses in getGeoData compare against.
     */
    public boolean insert_district(String dist_id, String dist_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dist_id", dist_id);
        contentValues.put("dist_name", dist_name);
        db.insert("tbl_district", null, contentValues);
        db.close();
        return true;
    }

    /**
     * All districts are inserted on one open database. An exception on one item is printed and the
     * loop moves on to the next. No transaction wraps the loop, so rows inserted before a failure
     * stay, and the method returns true whatever happened to each row.
     */
    public boolean insert_district(List<District> districts) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (District district : districts) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("dist_id", district.getDistrictId());
                contentValues.put("dist_name", district.getDistrictName());
                db.insert("tbl_district", null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();
        return true;
    }

    /**
     * Stores one taluka together with the district it belongs to. dist_id is what getGeoData and
     * getDistrictWiseTaluka filter on.
     */
    public boolean insert_Taluka(String taluka_id, String taluka_name, String dist_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("taluka_id", taluka_id);
        contentValues.put("taluka_name", taluka_name);
        contentValues.put("dist_id", dist_id);
        db.insert("tbl_taluka", null, contentValues);
        db.close();
        return true;
    }

    /**
     * Inserts the talukas one by one with the same per-item error handling as the district list
     * version.
     */
    public boolean insert_Taluka(List<Taluka> talukas) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (Taluka taluka : talukas) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("taluka_id", taluka.getTalukaId());
                contentValues.put("taluka_name", taluka.getTalukaName());
                contentValues.put("dist_id", taluka.getDistrictId());
                db.insert("tbl_taluka", null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();
        return true;
    }

    /**
     * A village row carries both its taluka id and its district id. getGeoData groups villages by
     * taluka_id alone, while getDistrictANDTalukaWiseVillage filters on both ids.
     */
    public boolean insert_Village(String village_id, String village_name, String taluka_id, String dist_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("village_id", village_id);
        contentValues.put("village_name", village_name);
        contentValues.put("taluka_id", taluka_id);
        contentValues.put("dist_id", dist_id);
        db.insert("tbl_village", null, contentValues);
        db.close();
        return true;
    }

    /**
     * Inserts the villages one by one. A failing item is printed and skipped, and the rows already
     * stored stay.
     */
    public boolean insert_Village(List<Village> villages) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (Village village : villages) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("village_id", village.getVillageId());
                contentValues.put("village_name", village.getVillageName());
                contentValues.put("taluka_id", village.getTalukaId());
                contentValues.put("dist_id", village.getDistrictId());
                db.insert("tbl_village", null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();
        return true;
    }

    /**
     * Stores one crop season row. getCropData later attaches to it the crops that carry the same
     * cropseason_id.
     */
    public boolean insert_CropSeason(String cropseason_id, String cropseason_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("cropseason_id", cropseason_id);
        contentValues.put("cropseason_name", cropseason_name);
        db.insert("tbl_cropseason", null, contentValues);
        db.close();
        return true;
    }

    /**
     * Inserts the seasons one by one. A failing item is printed and skipped.
     */
    public boolean insert_CropSeason(List<CropSeason> cropSeasons) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (CropSeason cropSeason : cropSeasons) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("cropseason_id", cropSeason.getCropSeasonId());
                contentValues.put("cropseason_name", cropSeason.getCropSeasonName());
                db.insert("tbl_cropseason", null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();
        return true;
    }

    /**
     * Crops are stored in tbl_cropseasonname, linked to their season by cropseason_id.
     */
    public boolean insert_CropName(String crop_id, String crop_name, String cropseason_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("crop_id", crop_id);
        contentValues.put("crop_name", crop_name);
        contentValues.put("cropseason_id", cropseason_id);

        db.insert("tbl_cropseasonname", null, contentValues);
        db.close();
        return true;
    }

    /**
     * Inserts the crops one by one into tbl_cropseasonname. A failing item is printed and skipped,
     * and the method returns true.
     */
    public boolean insert_CropName(List<Crop> crops) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (Crop crop : crops) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("crop_id", crop.getCropNameId());
                contentValues.put("crop_name", crop.getCropName());
                contentValues.put("cropseason_id", crop.getCropSeasonId());
                db.insert("tbl_cropseasonname", null, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();
        return true;
    }

    /**
     * Stores a district with a name only, so its dist_id column is left NULL.
     */
    public boolean insert_test(String dist_name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dist_name", dist_name);
        db.insert("tbl_district", null, contentValues);
        db.close();
        return true;
    }

    /**
     * Returns a cursor over the UserLocationDetail row with this id, which is empty if there is
     * none. The id is an int, so concatenating it can only put a number into the SQL.
     */
    public Cursor getData(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+CONTACTS_TABLE_NAME+" where id="+id+"", null );
        return res;
    }

    /**
     * Empties tbl_savedetail through rawQuery and returns a cursor that holds no rows.
     * deleteRecord() empties the same table through db.delete and also reports how many rows went.
     */
    public Cursor DeleteAllRecord(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res =  db.rawQuery( "delete from tbl_savedetail", null );
        // The statement runs only when the cursor is stepped.
        res.moveToFirst();
        return res;
    }

    /**
     * Returns a cursor over every district row, in the column order set by onCreate.
     */
    public Cursor getData_Test(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tbl_district", null );
        return res;
    }

    /**
     * Returns a cursor over every survey record, whatever its flag. The caller steps through it
     * and closes it.
     */
    public Cursor getData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tbl_savedetail", null );
        return res;
    }

    /**
     * SyncFlag is a text column, so SQLite applies text affinity to the literal 1 and this matches
     * rows stored as "1".
     */
    public Cursor getSyncedData(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tbl_savedetail where SyncFlag=1", null );
        return res;
    }

    /**
     * The id is bound as text. The integer affinity of id converts a numeric string, so "5"
     * matches the row with id 5.
     */
    public Cursor getDataSeparate(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tbl_savedetail where id=?", new String[]{String.valueOf(id)} );
        return res;
    }


    /**
     * DatabaseUtils.queryNumEntries runs a COUNT(*) over UserLocationDetail, so this counts
     * location rows, not survey records.
     */
    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, CONTACTS_TABLE_NAME);
        return numRows;
    }

    /**
     * Overwrites latitude, longitude, datetime and flag of the UserLocationDetail row with this
     * id. Integer.toString unboxes id, so a null id throws a NullPointerException.
     */
    public boolean updateContact (Integer id, String latitude, String phone, String longitude, String datetime, String flag)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CONTACTS_COLUMN_LATITUDE, latitude);
        contentValues.put(CONTACTS_COLUMN_LONGITUDE, longitude);
        contentValues.put(CONTACTS_COLUMN_DATETIME, datetime);
        contentValues.put(CONTACTS_COLUMN_FLAG, flag);
        db.update(CONTACTS_TABLE_NAME, contentValues, "id = ? ", new String[] { Integer.toString(id) } );
        return true;
    }

    /**
     * Returns the number of rows removed. Because id is the primary key, the result is 0 or 1.
     */
    public Integer deleteContact (Integer id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(CONTACTS_TABLE_NAME,
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

    /**
     * Removes the survey record with this id and returns 0 or 1. The database stays open.
     */
    public Integer deleteRecord (String id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tbl_savedetail",
                "id = ? ",
                new String[] { id });
    }

    /**
     * With an empty where clause, SQLiteDatabase.delete issues DELETE without WHERE, so every
     * survey record is removed and their number is returned. An exception also gives 0, the same
     * result as an already empty table.
     */
    public Integer deleteRecord ()
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int int_Delete = db.delete("tbl_savedetail",
                    "",
                    new String[0]);
            db.close();
            return int_Delete;
        }catch(Exception e){
            System.out.println("===Exception==deleteDistrictData=");
            return 0;
        }
    }

    /**
     * The argument is compared with SyncFlag, not with id. Passing "1" removes every record whose
     * flag is "1" and returns how many there were; an exception gives 0.
     */
    public Integer deleteRecordSaveUser (String id)
    {
        try {
        SQLiteDatabase db = this.getWritableDatabase();
        int int_Delete = db.delete("tbl_savedetail",
                "SyncFlag = ? ",
                new String[]{id});
            db.close();
            return int_Delete;
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Empties tbl_district with the same empty where clause used by deleteRecord() and returns the
     * number of rows removed, or 0 on an exception.
     */
    public Integer deleteDistrictData ()
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int int_Delete = db.delete(DBHelper.TBL_DISTRICT,
                    "",
                    new String[0]);
            db.close();
            return int_Delete;
        }catch(Exception e){
            System.out.println("===Exception==deleteDistrictData=");
            return 0;
        }
    }

    /**
     * Empties tbl_taluka and returns the number of rows removed, or 0 on an exception.
     */
    public Integer deleteTalukaData ()
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int int_Delete = db.delete(DBHelper.TBL_TALUKA,
                    "",
                    new String[0]);
            db.close();
            return int_Delete;
        }catch(Exception e){
            System.out.println("===Exception==deleteTalukaData=");
            return 0;
        }
    }

    /**
     * Empties tbl_village and returns the number of rows removed, or 0 on an exception.
     */
    public Integer deleteVillageData ()
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int int_Delete = db.delete(DBHelper.TBL_VILLAGE,
                    "",
                    new String[0]);
            db.close();
            return int_Delete;
        }catch(Exception e){
            System.out.println("===Exception==deleteVillageData=");
            return 0;
        }
    }

    /**
     * Empties tbl_cropseason and returns the number of rows removed, or 0 on an exception.
     */
    public Integer deleteCropSeason ()
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int int_Delete = db.delete(DBHelper.TBL_CROPSEASON,
                    "",
                    new String[0]);
            db.close();
            return int_Delete;
        }catch(Exception e){
            System.out.println("===Exception==deleteCropSeason=");
            return 0;
        }
    }

    /**
     * Empties the crop table and returns the number of rows removed, or 0 on an exception.
     */
    public Integer deleteCropSeasonName ()
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int int_Delete = db.delete("tbl_cropseasonname",
                    "",
                    new String[0]);
            db.close();
            return int_Delete;
        }catch(Exception e){
            System.out.println("===Exception==deleteCropSeasonName=");
            return 0;
        }
    }

    /**
     * Returns only the latitude of each UserLocationDetail row, in table order.
     */
    public ArrayList<String> getAllCotacts()
    {
        ArrayList<String> array_list = new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from "+CONTACTS_TABLE_NAME, null );
        // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and the list stays empty. The same holds for the other loops in this form
        // below.
        res.moveToFirst();

        while(res.isAfterLast() == false){
            array_list.add(res.getString(res.getColumnIndex(CONTACTS_COLUMN_LATITUDE)));
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Builds the district, taluka and village tree by running one taluka query per district and
     * one village query per taluka, all on the same open database. Each level of the tree gets
     * "Select" entries as described at the steps below.
     */
    public List<DistrictDetail> getGeoData(){
        SQLiteDatabase db = this.getReadableDatabase();
        List<DistrictDetail> districtDetailList=new ArrayList<>();
        Cursor res =  db.rawQuery( "select * from "+TBL_DISTRICT, null );

        if (res.moveToFirst()) {
            do {
                    // An exception while reading one district is printed, and the loop moves on to
                    // the next district.
                    DistrictDetail districtDetail=new DistrictDetail();
                try {
                    // The columns are read by the position declared in onCreate: 0 is dist_id and
                    // 1 is dist_name.
                    District district = new District(res.getInt(0), res.getString(1));

                    List<TalukaDetail> talukaDetailList=new ArrayList<>();
                    // The district id comes from getInt, so the concatenated SQL always holds a
                    // plain number.
                    Cursor resTaluka =  db.rawQuery( "select * from "+TBL_TALUKA +" where dist_id="+district.getDistrictId(), null );
                    if (resTaluka.moveToFirst()) {
                        do {
                            TalukaDetail talukaDetail=new TalukaDetail();
                            try {
                                Taluka taluka = new Taluka(resTaluka.getInt(0), resTaluka.getString(1),resTaluka.getInt(2));
                                List<Village> villageList=new ArrayList<>();
                                // Villages are chosen by taluka_id only. Their dist_id column is
                                // not consulted here.
                                Cursor resVillage =  db.rawQuery( "select * from "+TBL_VILLAGE +" where taluka_id="+taluka.getTalukaId(), null );
                                if (resVillage.moveToFirst()) {
                                    do {
                                        try {
                                            Village village = new Village(resVillage.getInt(0), resVillage.getString(1), resVillage.getInt(2), resVillage.getInt(3));
                                            villageList.add(village);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } while (resVillage.moveToNext());
                                }

                                // A taluka with no villages is left out of its district's list
                                // altogether.
                                if(villageList.size()>0) {
                                    // The village list becomes [Select with id 0, the villages in
                                    // table order, Other with id Integer.MAX_VALUE].
                                    Village village = new Village(0, "Select", 0, 0);
                                    Village otherVillage = new Village(Integer.MAX_VALUE, "Other", 0, 0);
                                    villageList.add(0, village);
                                    villageList.add(otherVillage);
                                    talukaDetail.setTaluka(taluka);
                                    talukaDetail.setVillageList(villageList);
                                    talukaDetailList.add(talukaDetail);
                                }
                                resVillage.close();

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } while (resTaluka.moveToNext());
                    }

                    // A district keeps its entry only if at least one of its talukas had villages.
                    // Its taluka list then starts with a Select taluka whose village list holds
                    // only a Select village.
                    if(talukaDetailList.size()>0) {
                        Village village = new Village(0, "Select", 0, 0);
                        Taluka taluka = new Taluka(0, "Select", 0);
                        List<Village> villages = new ArrayList<>();
                        villages.add(village);
                        talukaDetailList.add(0, new TalukaDetail(taluka, villages));
                        districtDetail.setDistrict(district);
                        districtDetail.setTalukaDetailList(talukaDetailList);
                        districtDetailList.add(districtDetail);
                    }
                    resTaluka.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } while (res.moveToNext());
        }

        res.close();
        db.close();
        // The result always starts with a Select district whose only taluka and village are Select
        // entries, even when the tables are empty. For example, district 3 with taluka 7 holding
        // villages A and B gives districts [Select, 3], talukas [Select, 7] under district 3, and
        // villages [Select, A, B, Other] under taluka 7.
        Village village = new Village(0, "Select", 0, 0);
        List<Village> villages = new ArrayList<>();
        villages.add(village);
        Taluka taluka = new Taluka(0, "Select", 0);
        TalukaDetail talukaDetail = new TalukaDetail(taluka, villages);
        List<TalukaDetail> talukaDetails = new ArrayList<>();
        talukaDetails.add(talukaDetail);

        District district = new District(0, "Select");
        districtDetailList.add(0, new DistrictDetail(district, talukaDetails));


        return districtDetailList;
    }

    /**
     * Returns the district ids and names as two bracketed lists joined by "##", or "" if the table
     * is empty.
     */
    public String  getAllDistrict()
    {
        ArrayList<String> arrlist_DistrictID = new ArrayList<String>();
        ArrayList<String> arrlist_DistrictName = new ArrayList<String>();
        String str_Data = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tbl_district", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            arrlist_DistrictID.add(res.getString(res.getColumnIndex("dist_id")));
            arrlist_DistrictName.add(res.getString(res.getColumnIndex("dist_name")));

            res.moveToNext();
        }

        if (arrlist_DistrictID.size() > 0) {
            // ArrayList.toString writes a list as "[1, 2]", so the districts (1, Alpha) and (2,
            // Beta) give "[1, 2]##[Alpha, Beta]". A reader splits on "##" and then on ", ".
            str_Data = arrlist_DistrictID + "##" + arrlist_DistrictName;
        }
        res.close();
        db.close();
        return str_Data;
    }

    /**
     * Builds the crop season list in the same way as getGeoData, with one crop query per season.
     */
    public List<CropSeasonDetail> getCropData(){
        SQLiteDatabase db = this.getReadableDatabase();
        List<CropSeasonDetail> cropDetail=new ArrayList<>();
        Cursor res =  db.rawQuery( "select * from "+TBL_CROPSEASON, null );
        if (res.moveToFirst()) {
            do {
                CropSeasonDetail cropSeasonDetail=new CropSeasonDetail();
                try {
                    CropSeason cropSeason = new CropSeason(res.getInt(0), res.getString(1));

                    List<Crop> cropList=new ArrayList<>();
                    // The season id comes from getInt, so the concatenated SQL holds a plain
                    // number.
                    Cursor resCrop =  db.rawQuery( "select * from tbl_cropseasonname where cropseason_id="+cropSeason.getCropSeasonId(), null );
                    if (resCrop.moveToFirst()) {
                        do {
                            try {
                                Crop crop = new Crop(resCrop.getInt(0), resCrop.getString(1), resCrop.getInt(2));
                                cropList.add(crop);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } while (resCrop.moveToNext());
                    }
                    resCrop.close();

                    // A season without crops is left out. Otherwise its crops are listed as
                    // [Select with id 0, the crops, Other with id Integer.MAX_VALUE].
                    if(cropList.size()>0) {
                        Crop crop = new Crop(0, "Select", 0);
                        Crop otherCrop = new Crop(Integer.MAX_VALUE, "Other", 0);
                        cropList.add(0, crop);
                        cropList.add(otherCrop);
                        cropSeasonDetail.setCropSeason(cropSeason);
                        cropSeasonDetail.setCropList(cropList);
                        cropDetail.add(cropSeasonDetail);
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            } while (res.moveToNext());
        }

        // The Select season added at index 0 carries only a Select crop, so the list has at least
        // one element even when the tables are empty.
        Crop crop = new Crop(0, "Select", 0);
        List<Crop> cropList = new ArrayList<>();
        cropList.add(crop);

        CropSeason cropSeason = new CropSeason(0, "Select");
        cropDetail.add(0, new CropSeasonDetail(cropSeason, cropList));


        res.close();
        db.close();

        return cropDetail;
    }

    /**
     * Returns the season ids and names in the "[ids]##[names]" form of getAllDistrict, or "" if
     * there are none.
     */
    public String getAllCropSeason()
    {
        ArrayList<String> arrlist_CropSeasonID = new ArrayList<String>();
        ArrayList<String> arrlist_CropSeasonName = new ArrayList<String>();
        String str_Data = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tbl_cropseason", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            arrlist_CropSeasonID.add(res.getString(res.getColumnIndex("cropseason_id")));
            arrlist_CropSeasonName.add(res.getString(res.getColumnIndex("cropseason_name")));
            res.moveToNext();
        }

        if (arrlist_CropSeasonID.size() > 0) {
            str_Data = arrlist_CropSeasonID + "##" + arrlist_CropSeasonName;
        }

        res.close();
        db.close();
        return str_Data;
    }

    /**
     * Returns the talukas of one district as "[taluka ids]##[names]##[district ids]", or "" if
     * there are none. For example, talukas 4 and 5 of district 2 give "[4, 5]##[North, South]##[2,
     * 2]".
     */
    public String getDistrictWiseTaluka(String strDistrictID)
    {
        ArrayList<String> arrlist_TalukaID = new ArrayList<String>();
        ArrayList<String> arrlist_TalukaName = new ArrayList<String>();
        ArrayList<String> arrlist_DistrictID = new ArrayList<String>();
        String str_Data = "";
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null id into the text "null", which matches no row. Binding a
        // null argument directly would make the query throw.
        Cursor res =  db.rawQuery( "select * from tbl_taluka where dist_id=?", new String[]{String.valueOf(strDistrictID)} );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            arrlist_TalukaID.add(res.getString(res.getColumnIndex("taluka_id")));
            arrlist_TalukaName.add(res.getString(res.getColumnIndex("taluka_name")));
            arrlist_DistrictID.add(res.getString(res.getColumnIndex("dist_id")));
            res.moveToNext();
        }

        if (arrlist_TalukaID.size() > 0) {
            str_Data = arrlist_TalukaID + "##" + arrlist_TalukaName + "##" + arrlist_DistrictID;
        }
        res.close();
        db.close();
        return str_Data;
    }

    /**
     * Returns the crops of one season as "[crop ids]##[names]##[season ids]", or "" if there are
     * none.
     */
    public String getCropSeasonWiseName(String strCropSeasonID)
    {
        ArrayList<String> arrlist_CropNameID = new ArrayList<String>();
        ArrayList<String> arrlist_CropName = new ArrayList<String>();
        ArrayList<String> arrlist_CropSeasonID = new ArrayList<String>();
        String str_Data = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tbl_cropseasonname where cropseason_id=?", new String[]{String.valueOf(strCropSeasonID)} );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            arrlist_CropNameID.add(res.getString(res.getColumnIndex("crop_id")));
            arrlist_CropName.add(res.getString(res.getColumnIndex("crop_name")));
            arrlist_CropSeasonID.add(res.getString(res.getColumnIndex("cropseason_id")));
            res.moveToNext();
        }

        if (arrlist_CropNameID.size() > 0) {
            str_Data = arrlist_CropNameID + "##" + arrlist_CropName + "##" + arrlist_CropSeasonID;
        }
        res.close();
        db.close();
        return str_Data;
    }

    /**
     * Counts the survey records whose SyncFlag is "0" and returns the number as a string. Any
     * exception gives "0".
     */
    public String getUserCountSaveData(String strFlag)
    {
        String str_Data = "0";
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            // The text affinity of SyncFlag turns the literal 0 into "0" for the comparison, so
            // the rows written by insert_SaveDetails match.
            Cursor res = db.rawQuery("select COUNT(*) from tbl_savedetail WHERE SyncFlag=0", null);
            res.moveToFirst();

            while (res.isAfterLast() == false) {
                // The result column is named after its expression, COUNT(*), which is why that
                // exact text finds its index. An aggregate without GROUP BY returns exactly one
                // row.
                str_Data = res.getString(res.getColumnIndex("COUNT(*)"));
                res.moveToNext();
            }
            res.close();
            db.close();

            if(str_Data.equalsIgnoreCase("")){
                str_Data = "0";
            }
        }catch(Exception e){
            e.printStackTrace();
            str_Data = "0";
        }

        return str_Data;

    }

    /**
     * Returns the total number of survey records as a string. An empty table and an exception both
     * give "0".
     */
    public String CheckDBEmptyOrNot()
    {
        String str_Data = "0";
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("select COUNT(*) from tbl_savedetail", null);
            res.moveToFirst();

            while (res.isAfterLast() == false) {
                str_Data = res.getString(res.getColumnIndex("COUNT(*)"));
                res.moveToNext();
            }
            res.close();
            db.close();

            if(str_Data.equalsIgnoreCase("")){
                str_Data = "0";
            }
        }catch(Exception e){
            e.printStackTrace();
            str_Data = "0";
        }

        return str_Data;

    }

    /**
     * COUNT(id) counts ids that are not NULL. id is the integer primary key and is never NULL, so
     * the result equals the number of rows with flag "0". getCount reports 1 because the aggregate
     * returns one row.
     */
    public String getUserCountSaveData_Test()
    {
        String str_Data = "0";
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor res = db.rawQuery("select COUNT(id) from tbl_savedetail WHERE SyncFlag=0", null);

            System.out.println("MM_Count 1: " + res.getCount());

            res.moveToFirst();


            System.out.println("MM_Count 2: " + res.getCount());

            while (res.isAfterLast() == false) {
                str_Data = res.getString(res.getColumnIndex("COUNT(id)"));
                System.out.println("MM_Count intCount 0: " + str_Data);
                res.moveToNext();
            }
            System.out.println("MM_Count intCount 1: " + str_Data);
            res.close();
            db.close();

            System.out.println("MM_Count intCount 2: " + str_Data);

            if(str_Data.equalsIgnoreCase("")){
                System.out.println("MM_Count intCount 3: " + str_Data);
                str_Data = "0";
            }
        }catch(Exception e){
            System.out.println("===onResume=Exception=");
            e.printStackTrace();
            str_Data = "0";
        }

        return str_Data;

    }

    // Returns the first record with the given sync flag as one "&&"-separated string
    public String getUserSaveData(String strFlag)
    {
        // These lists are shared fields, so they are emptied first. Without this, a second call
        // would append after the previous record, and index 0 would still refer to the old one.
        arrID.clear();
        arrDeviceID.clear();
        arrVillageName.clear();
        arrTalukaName.clear();
        arrDistrictName.clear();
        arrLatitude.clear();
        arrLongitude.clear();
        arrCropSeason.clear();
        arrCropGStage.clear();
        arrDateShowing.clear();
        arrShowLandArea.clear();
        arrPlateField.clear();
        arrSoilType.clear();
        arrSouceWater.clear();
        arrApproxDateOfHarvesting.clear();
        arrDiesingInfo.clear();
        arrHerbicides.clear();
        arrFarmerDetail.clear();
        arrImageBinary.clear();
        arrImageName.clear();
        arrAccurancy.clear();
        arrAnyOtherInfo.clear();
        arrSyncFlag.clear();
        arrCropName.clear();
        arrAll.clear();
        arrMonoIntercrop.clear();
        arrDaysAfterSowing.clear();
        arrExpectedYield.clear();
        arrNextSeasonCrop.clear();
        arrCropAreaDeviation.clear();
        arrSurveyNo.clear();
        arrSurveyDate.clear();
        arrFarmingLand.clear();

        String str_Data = "";
        SQLiteDatabase db = this.getReadableDatabase();
        // limit 1 keeps at most one record. Without ORDER BY, SQLite decides which matching row
        // that is, so arrID ends up with 0 or 1 element.
        Cursor res =  db.rawQuery( "select * from tbl_savedetail where SyncFlag=? limit 1", new String[]{String.valueOf(strFlag)} );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            arrID.add(res.getString(res.getColumnIndex("id")));
            arrDeviceID.add(res.getString(res.getColumnIndex("DeviceID")));
            arrVillageName.add(res.getString(res.getColumnIndex("VillageName")));
            arrTalukaName.add(res.getString(res.getColumnIndex("TalukaName")));
            arrDistrictName.add(res.getString(res.getColumnIndex("DistrictName")));
            arrLatitude.add(res.getString(res.getColumnIndex("Latitude")));
            arrLongitude.add(res.getString(res.getColumnIndex("Longitude")));
            arrCropSeason.add(res.getString(res.getColumnIndex("CropSeason")));
            arrCropGStage.add(res.getString(res.getColumnIndex("CropGStage")));
            arrDateShowing.add(res.getString(res.getColumnIndex("DateShowing")));
            arrShowLandArea.add(res.getString(res.getColumnIndex("ShowLandArea")));
            arrPlateField.add(res.getString(res.getColumnIndex("PlateField")));
            arrSoilType.add(res.getString(res.getColumnIndex("SoilType")));
            arrSouceWater.add(res.getString(res.getColumnIndex("SouceWater")));
            arrApproxDateOfHarvesting.add(res.getString(res.getColumnIndex("ApproxDateOfHarvesting")));
            arrDiesingInfo.add(res.getString(res.getColumnIndex("DiesingInfo")));
            arrHerbicides.add(res.getString(res.getColumnIndex("Herbicides")));
            arrFarmerDetail.add(res.getString(res.getColumnIndex("FarmerDetail")));
            arrImageBinary.add(res.getString(res.getColumnIndex("ImageBinary")));
            arrImageName.add(res.getString(res.getColumnIndex("ImageName")));
            arrAccurancy.add(res.getString(res.getColumnIndex("Accurancy")));
            arrAnyOtherInfo.add(res.getString(res.getColumnIndex("AnyOtherInfo")));
            res.getString(res.getColumnIndex("SyncFlag"));
            arrCropName.add(res.getString(res.getColumnIndex("CropName")));

            arrMonoIntercrop.add(res.getString(res.getColumnIndex("MonoIntercrop")));
            arrDaysAfterSowing.add(res.getString(res.getColumnIndex("DaysAfterSowing")));
            arrExpectedYield.add(res.getString(res.getColumnIndex("ExpectedYield")));
            arrNextSeasonCrop.add(res.getString(res.getColumnIndex("NextSeasonCrop")));
            arrCropAreaDeviation.add(res.getString(res.getColumnIndex("CropAreaDeviation")));
            arrSurveyDate.add(res.getString(res.getColumnIndex("SurveyDate")));
            arrFarmingLand.add(res.getString(res.getColumnIndex("FarmingLand")));
            arrSurveyNo.add(res.getString(res.getColumnIndex("SurveyNo")));

            res.moveToNext();
        }
        res.close();
        db.close();

        // When no record has the given flag, the method returns "".
        if (arrID.size() > 0) {

            for (int i = 0; i < arrID.size(); i++) {

                String data = "";
                if (i > 0) {
                    data = "||";
                }

                // This field order is the order a reader has to split on: 31 values joined by 30
                // "&&", from id and DeviceID through AnyOtherInfo, MonoIntercrop and the others,
                // ending with SurveyDate, FarmingLand and SurveyNo. RegisterDate and SyncFlag are
                // not included.
                data = data + arrID.get(i).toString() + "&&" + arrDeviceID.get(i).toString() + "&&"
                        + arrVillageName.get(i).toString() + "&&" + arrTalukaName.get(i).toString() + "&&"
                        + arrDistrictName.get(i).toString() + "&&" + arrLatitude.get(i).toString() + "&&"
                        + arrLongitude.get(i).toString() + "&&" + arrCropSeason.get(i).toString() + "&&"
                        + arrCropName.get(i).toString() + "&&"
                        + arrCropGStage.get(i).toString() + "&&" + arrDateShowing.get(i).toString() + "&&"
                        + arrShowLandArea.get(i).toString() + "&&" + arrPlateField.get(i).toString() + "&&"
                        + arrSoilType.get(i).toString() + "&&" + arrSouceWater.get(i).toString() + "&&"
                        + arrApproxDateOfHarvesting.get(i).toString() + "&&" + arrDiesingInfo.get(i).toString() + "&&"
                        + arrHerbicides.get(i).toString() + "&&" + arrFarmerDetail.get(i).toString() + "&&"
                        + arrImageBinary.get(i).toString() + "&&" + arrImageName.get(i).toString() + "&&"
                        + arrAccurancy.get(i).toString() + "&&" + arrAnyOtherInfo.get(i).toString()
                        + "&&" + arrMonoIntercrop.get(i).toString() + "&&"
                        + arrDaysAfterSowing.get(i).toString() + "&&"
                        + arrExpectedYield.get(i).toString() + "&&"
                        + arrNextSeasonCrop.get(i).toString() + "&&"
                        + arrCropAreaDeviation.get(i).toString()+ "&&" + arrSurveyDate.get(i).toString() + "&&"
                        + arrFarmingLand.get(i).toString()+ "&&" + arrSurveyNo.get(i).toString();

                arrAll.add(data);

            }

            // The records joined as they are; each one after the first starts with "||". Commas
            // and brackets inside a field value, such as FarmerDetail, are kept.
            str_Data = TextUtils.join("", arrAll);

            str_Data = str_Data + "";
            System.out.println("str_Data="+str_Data);

            if(str_Data.equalsIgnoreCase("")){
                str_Data = "";
            }
        }
        return str_Data;
    }

    /**
     * Returns the villages matching both ids as "[village ids]##[names]##[district ids]##[taluka
     * ids]", or "" if there are none. The district list comes before the taluka list even though
     * the loop collects them the other way round. For example, villages 8 and 9 in district 2,
     * taluka 4 give "[8, 9]##[A, B]##[2, 2]##[4, 4]".
     */
    public String getDistrictANDTalukaWiseVillage(String strDistrictID,String strTalukaID)
    {
        System.out.println("YY_strDistrictID:"+strDistrictID);
        System.out.println("YY_strTalukaID:"+strTalukaID);

        ArrayList<String> arrlist_VillageID = new ArrayList<String>();
        ArrayList<String> arrlist_VillageName = new ArrayList<String>();
        ArrayList<String> arrlist_DistrictID = new ArrayList<String>();
        ArrayList<String> arrlist_TalukaID = new ArrayList<String>();
        String str_Data = "";
        SQLiteDatabase db = this.getReadableDatabase();
        // Both ids go through String.valueOf, so a null becomes "null" and matches nothing, rather
        // than making the query throw.
        Cursor res =  db.rawQuery( "select * from tbl_village where dist_id=? AND taluka_id=?",
                new String[]{String.valueOf(strDistrictID), String.valueOf(strTalukaID)} );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            arrlist_VillageID.add(res.getString(res.getColumnIndex("village_id")));
            arrlist_VillageName.add(res.getString(res.getColumnIndex("village_name")));
            arrlist_TalukaID.add(res.getString(res.getColumnIndex("taluka_id")));
            arrlist_DistrictID.add(res.getString(res.getColumnIndex("dist_id")));
            res.moveToNext();
        }

        if (arrlist_VillageID.size() > 0) {
            str_Data = arrlist_VillageID + "##" + arrlist_VillageName + "##" + arrlist_DistrictID + "##" + arrlist_TalukaID;
        }
        res.close();
        db.close();
        return str_Data;
    }

    /**
     * Returns the name of every district row, in table order.
     */
    public ArrayList<String> getAllCotacts_Test()
    {
        ArrayList<String> array_list = new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tbl_district", null );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            array_list.add(res.getString(res.getColumnIndex("dist_name")));
            res.moveToNext();
        }
        res.close();
        db.close();
        return array_list;
    }

    /**
     * Returns the SyncFlag text of the record with this id, or "" if there is no such record. id
     * is the primary key, so the loop reads at most one row.
     */
    public String GetValue(String ID)
    {
        String str_Data = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from tbl_savedetail where id=?", new String[]{String.valueOf(ID)} );
        res.moveToFirst();

        while(res.isAfterLast() == false){
            str_Data = res.getString(res.getColumnIndex("SyncFlag"));
            res.moveToNext();
        }
        res.close();
        db.close();
        return str_Data;
    }

    /**
     * These are column-wise buffers for getUserSaveData. Entry i of each list belongs to the same
     * database row, so all the lists must be filled and cleared together.
     */
    ArrayList<String> arrID = new ArrayList<String>();
    ArrayList<String> arrDeviceID = new ArrayList<String>();
    ArrayList<String> arrVillageName = new ArrayList<String>();
    ArrayList<String> arrTalukaName = new ArrayList<String>();
    ArrayList<String> arrDistrictName = new ArrayList<String>();
    ArrayList<String> arrLatitude = new ArrayList<String>();
    ArrayList<String> arrLongitude = new ArrayList<String>();
    ArrayList<String> arrCropSeason = new ArrayList<String>();
    ArrayList<String> arrCropGStage = new ArrayList<String>();
    ArrayList<String> arrDateShowing = new ArrayList<String>();
    ArrayList<String> arrShowLandArea = new ArrayList<String>();
    ArrayList<String> arrPlateField = new ArrayList<String>();
    ArrayList<String> arrSoilType = new ArrayList<String>();
    ArrayList<String> arrSouceWater = new ArrayList<String>();
    ArrayList<String> arrApproxDateOfHarvesting = new ArrayList<String>();
    ArrayList<String> arrDiesingInfo = new ArrayList<String>();
    ArrayList<String> arrHerbicides = new ArrayList<String>();
    ArrayList<String> arrFarmerDetail = new ArrayList<String>();
    ArrayList<String> arrImageBinary = new ArrayList<String>();
    ArrayList<String> arrImageName = new ArrayList<String>();
    ArrayList<String> arrAccurancy = new ArrayList<String>();
    ArrayList<String> arrAnyOtherInfo = new ArrayList<String>();
    ArrayList<String> arrSyncFlag = new ArrayList<String>();
    ArrayList<String> arrCropName = new ArrayList<String>();

    /**
     * Holds one formatted "&&" string per record, which getUserSaveData joins into its result.
     */
    ArrayList<String> arrAll = new ArrayList<String>();

    ArrayList<String> arrMonoIntercrop = new ArrayList<String>();
    ArrayList<String> arrDaysAfterSowing = new ArrayList<String>();
    ArrayList<String> arrExpectedYield = new ArrayList<String>();
    ArrayList<String> arrNextSeasonCrop = new ArrayList<String>();
    ArrayList<String> arrCropAreaDeviation = new ArrayList<String>();
    ArrayList<String> arrSurveyNo = new ArrayList<String>();
    ArrayList<String> arrSurveyDate = new ArrayList<String>();
    ArrayList<String> arrFarmingLand = new ArrayList<String>();

    /**
     * Sets SyncFlag on one record. Parsing and reprinting the id turns "007" into "7". A value
     * that is not a number, such as "abc", throws NumberFormatException, which is caught and
     * returns false. If no row matches, the method still returns true.
     */
    public boolean UpdateUserDetailSychFlag(String flag, String id)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("SyncFlag", flag);
            db.update("tbl_savedetail", contentValues, "id = ? ", new String[]{Integer.toString(Integer.parseInt(id))});
            db.close();
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Runs the same flag update as UpdateUserDetailSychFlag through rawQuery. The returned cursor
     * holds no rows, and the caller must close it.
     */
    public Cursor UpdateUserDetailSychFlagtest(String flag, String id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res =  db.rawQuery( "UPDATE tbl_savedetail SET SyncFlag = ? WHERE id = ?",
                new String[]{String.valueOf(flag), String.valueOf(id)} );
        // The statement runs only when the cursor is stepped.
        res.moveToFirst();

        return res;
    }

    /**
     * Latitude and longitude arrive as doubles. The text affinity of their columns stores them as
     * text, so 17.5 is kept as "17.5". The datetime column records the moment of this call,
     * formatted by DateUtils with FORMAT31, not the time of the location fix.
     */
    public boolean insertLocation(Location location) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("latitude", location.getLatitude());
        contentValues.put("longitude", location.getLongitude());
        contentValues.put("datetime", DateUtils.DateToString(Calendar.getInstance().getTime(), DateUtils.Format.FORMAT31));
        db.insert("tbl_location_log", null, contentValues);
        db.close();
        return true;
    }

}
