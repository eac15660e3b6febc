/*
 * Serializable holder for OTA version data: lists of models, download models and file URLs, plus
 * one model and a local file path. All of it is exposed through plain getters and setters with no
 * validation.
 */
package com.velrobex.watch.smart.server.ota.model;

import com.bralelio.net.model.ota.OtaBTModel;

import java.io.Serializable;
import java.util.List;

/**
 * Standard Java serialization succeeds only if the list elements and OtaBTModel stored in these
 * fields are serializable as well.
 */
public class OTAVersion implements Serializable {
    private List<OtaBTModel> btModels;
    private List<OTADownModel> downModels;
    private List<OTAFileUrl> otaFileUrls;
    private OtaBTModel otaBTModel;
    private String localFile;

    public List<OtaBTModel> getBtModels() {
        return btModels;
    }

    /**
     * Stores the given reference as it is, so later changes to the caller's list show through the
     * getter.
     */
    public void setBtModels(List<OtaBTModel> btModels) {
        this.btModels = btModels;
    }

    public List<OTADownModel> getDownModels() {
        return downModels;
    }

    public void setDownModels(List<OTADownModel> downModels) {
        this.downModels = downModels;
    }

    public List<OTAFileUrl> getOtaFileUrls() {
        return otaFileUrls;
    }

    public void setOtaFileUrls(List<OTAFileUrl> otaFileUrls) {
        this.otaFileUrls = otaFileUrls;
    }

    public OtaBTModel getOtaBTModel() {
        return otaBTModel;
    }

    public void setOtaBTModel(OtaBTModel otaBTModel) {
        this.otaBTModel = otaBTModel;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }
}
