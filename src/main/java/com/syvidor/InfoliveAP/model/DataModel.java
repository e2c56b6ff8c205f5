/*
 * One survey record held as 24 string fields, filled positionally by the constructor and read or
 * replaced one field at a time through the accessors. Nothing is parsed or checked, so numbers,
 * dates, image data and the sync flag all stay as whatever text the caller supplied. The fields
 * have package access, so other classes in this package can also reach them directly without the
 * accessors.
 */
package com.syvidor.InfoliveAP.model;

public class DataModel {
    /**
     * Every field is set by the only constructor, so a field is null only if the caller passed
     * null for it.
     */
    String ID,CropSeason,CropName,CropGStage,DateShowing,ShowLandArea,PlateField,SoilType,
            SourceWater,ApproxDateOfHarvesting,DiesingInfo,Herbicides,FarmerDetails,ImageBinary,ImageName,Accurancy,
            AnyOtherInfo,MonoInterCrop,DayAfterSowing,ExpectedYield,NextSeasonCrop,CropAreaDeviation,FarmingLand,SyncFlag;

    /**
     * Arguments are positional and all of type String, so two swapped arguments still compile;
     * their order must follow the field list, from ID first to syncFlag last.
     */
    public DataModel(String ID,String cropSeason, String cropName, String cropGStage, String dateShowing, String showLandArea, String plateField, String soilType, String sourceWater, String approxDateOfHarvesting, String diesingInfo, String herbicides, String farmerDetails, String imageBinary, String imageName, String accurancy, String anyOtherInfo, String monoInterCrop, String dayAfterSowing, String expectedYield, String nextSeasonCrop, String cropAreaDeviation, String farmingLand, String syncFlag) {
        // ID needs "this." because the parameter has the same name as the field, while the other
        // parameters differ from their fields in case and can be assigned directly.
        this.ID=ID;
        CropSeason = cropSeason;
        CropName = cropName;
        CropGStage = cropGStage;
        DateShowing = dateShowing;
        ShowLandArea = showLandArea;
        PlateField = plateField;
        SoilType = soilType;
        SourceWater = sourceWater;
        ApproxDateOfHarvesting = approxDateOfHarvesting;
        DiesingInfo = diesingInfo;
        Herbicides = herbicides;
        FarmerDetails = farmerDetails;
        // Image data is kept as a string here, together with its file name in ImageName.
        ImageBinary = imageBinary;
        ImageName = imageName;
        Accurancy = accurancy;
        AnyOtherInfo = anyOtherInfo;
        MonoInterCrop = monoInterCrop;
        DayAfterSowing = dayAfterSowing;
        ExpectedYield = expectedYield;
        NextSeasonCrop = nextSeasonCrop;
        CropAreaDeviation = cropAreaDeviation;
        FarmingLand = farmingLand;
        SyncFlag=syncFlag;
    }
    public String getCropSeason() {
        return CropSeason;
    }
    public String getCropName() { return CropName; }
    public String getCropGStage() {
        return CropGStage;
    }
    public String getDateShowing() {
        return DateShowing;
    }
    public String getShowLandArea() {
        return ShowLandArea;
    }
    public String getPlateField() {
        return PlateField;
    }
    public String getSoilType() {
        return SoilType;
    }
    public String getSourceWater() {
        return SourceWater;
    }
    public String getApproxDateOfHarvesting() {
        return ApproxDateOfHarvesting;
    }
    public String getDiesingInfo() {
        return DiesingInfo;
    }
    public String getHerbicides() {
        return Herbicides;
    }
    public String getFarmerDetails() {
        return FarmerDetails;
    }
    /**
     * Returns the same field as getImageBinary further down; both names read ImageBinary.
     */
    public String getImageBinarys() {
        return ImageBinary;
    }
    public String getImageName() {
        return ImageName;
    }
    public String getAccurancy() {
        return Accurancy;
    }
    public String getAnyOtherInfo() {
        return AnyOtherInfo;
    }
    public String getMonoInterCrop() {
        return MonoInterCrop;
    }
    public String getDayAfterSowing() {
        return DayAfterSowing;
    }
    public String getExpectedYield() {
        return ExpectedYield;
    }
    public String getNextSeasonCrop() {
        return NextSeasonCrop;
    }
    public String getCropAreaDeviation() {
        return CropAreaDeviation;
    }
    /**
     * The sync flag is opaque text here; this class attaches no meaning to any of its values.
     */
    public String getSyncFlag(){ return SyncFlag;}
    public String getID(){ return ID;}

    /**
     * Setters replace one field each and leave the others unchanged, so a record can be updated in
     * place after construction.
     */
    public void setID(String ID) { this.ID = ID; }

    public void setCropSeason(String cropSeason) { CropSeason = cropSeason; }

    public void setCropName(String cropName) { CropName = cropName; }

    public void setCropGStage(String cropGStage) { CropGStage = cropGStage; }

    public void setDateShowing(String dateShowing) { DateShowing = dateShowing; }

    public void setShowLandArea(String showLandArea) { ShowLandArea = showLandArea; }

    public void setPlateField(String plateField) { PlateField = plateField; }

    public void setSoilType(String soilType) { SoilType = soilType; }

    public void setSourceWater(String sourceWater) { SourceWater = sourceWater; }

    public void setApproxDateOfHarvesting(String approxDateOfHarvesting) { ApproxDateOfHarvesting = approxDateOfHarvesting; }

    public void setDiesingInfo(String diesingInfo) { DiesingInfo = diesingInfo; }

    public void setHerbicides(String herbicides) { Herbicides = herbicides; }

    public void setFarmerDetails(String farmerDetails) { FarmerDetails = farmerDetails; }

    public String getImageBinary() {
        return ImageBinary;
    }

    public void setImageBinary(String imageBinary) {
        ImageBinary = imageBinary;
    }

    public void setImageName(String imageName) { ImageName = imageName; }

    public void setAccurancy(String accurancy) { Accurancy = accurancy; }

    public void setAnyOtherInfo(String anyOtherInfo) { AnyOtherInfo = anyOtherInfo; }

    public void setMonoInterCrop(String monoInterCrop) { MonoInterCrop = monoInterCrop; }

    public void setDayAfterSowing(String dayAfterSowing) { DayAfterSowing = dayAfterSowing; }

    public void setExpectedYield(String expectedYield) { ExpectedYield = expectedYield; }

    public void setNextSeasonCrop(String nextSeasonCrop) { NextSeasonCrop = nextSeasonCrop; }

    public void setCropAreaDeviation(String cropAreaDeviation) { CropAreaDeviation = cropAreaDeviation; }

    /**
     * FarmingLand is the one constructor argument before syncFlag; its getter and setter sit apart
     * from the other pairs.
     */
    public String getFarmingLand() {
        return FarmingLand;
    }

    public void setFarmingLand(String farmingLand) {
        FarmingLand = farmingLand;
    }

    /**
     * Lets a caller change the sync state of a stored record without rebuilding it through the
     * 24-argument constructor.
     */
    public void setSyncFlag(String syncFlag) {
        SyncFlag = syncFlag;
    }


}
