package com.zalmevik.hitv.hicloud.service;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;

import java.util.HashMap;

/**
 * The self-upgrade service: the upgrade strategy of a package (update.xml on the update host).
 */
public class UpgradeService extends HiCloudService {

    public UpgradeService(HiSDKInfo info) {
        super(info, "updates.example");
    }

    /**
     * The update description for the given parameters (package name, version code, ...), or null.
     */
    public String getUpgradeInfo(HashMap<String, String> params) {
        return get("/down/app/update.xml", params);
    }
}
