package com.velrobex.watch.smart.server.ota.model;

import com.bralelio.net.model.ota.OtaBTModel;

import java.io.Serializable;
import java.util.List;

/**
 * 一个升级包: the server's version entry and its files.
 */
public class OTADownModel implements Serializable {
    private OtaBTModel model;
    private List<OTAFileUrl> urls;

    public OTADownModel(OtaBTModel model, List<OTAFileUrl> urls) {
        this.model = model;
        this.urls = urls;
    }

    public OtaBTModel getModel() {
        return model;
    }

    public List<OTAFileUrl> getUrls() {
        return urls;
    }
}
