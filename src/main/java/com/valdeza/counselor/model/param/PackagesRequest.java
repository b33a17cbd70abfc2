/*
 * Gson turns this into the nested body {"packages":{"packDetailsId":n}}. An id that is never set
 * goes out as 0.
 */
package com.valdeza.counselor.model.param;

/**
 * Asks the packages service for one package's details ("info").
 */
public class PackagesRequest {
    private PackagesBean packages;

    public void setPackages(PackagesBean packages) {
        this.packages = packages;
    }

    public static class PackagesBean {
        private int packDetailsId;

        public void setPackDetailsId(int packDetailsId) {
            this.packDetailsId = packDetailsId;
        }
    }
}
