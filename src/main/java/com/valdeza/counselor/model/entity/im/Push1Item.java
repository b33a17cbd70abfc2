/*
 * Model for a push payload that carries one service package, nested as PackagesBean. The package
 * holds an id, a name, organization and service company ids, an image path, a score, sale and
 * original prices, recommend and add-item flags kept as strings, a description, a highlight and a
 * label list. Values are stored as given, and nothing is validated or derived.
 */
package com.valdeza.counselor.model.entity.im;

import java.util.List;

public class Push1Item {

    /**
     * packages : {"packDetailsId":106,"name":"极简套餐，无需添加项目","orgId":"a66632f91d9448d594bb6b0c144d1855","serviceCompanyId":20112,"score":10,"sellPrice":20,"isRecommend":"1","labelList":["极简","问题解决"],"isAddItem":"0","originalPrice":1000,"description":"极简套餐，无需添加项目","highLight":"极简，无需添加项目，只需问题即可"}
     */

    private PackagesBean packages;

    public PackagesBean getPackages() {
        return packages;
    }

    public void setPackages(PackagesBean packages) {
        this.packages = packages;
    }

    /**
     * The flags isRecommend and isAddItem are strings, as in the sample where they hold "1" and
     * "0", so they are compared as text rather than as numbers or booleans.
     */
    public static class PackagesBean {
        /**
         * packDetailsId : 106
         * name : 极简套餐，无需添加项目
         * orgId : a66632f91d9448d594bb6b0c144d1855
         * serviceCompanyId : 20112
         * score : 10
         * sellPrice : 20.0
         * isRecommend : 1
         * labelList : ["极简","问题解决"]
         * isAddItem : 0
         * originalPrice : 1000.0
         * description : 极简套餐，无需添加项目
         * highLight : 极简，无需添加项目，只需问题即可
         */

        private int packDetailsId;
        private String name;
        private String orgId;
        private int serviceCompanyId;
        /**
         * imagePath does not appear in the sample above but has its own getter and setter. It
         * stays null unless set.
         */
        private String imagePath;
        private int score;
        /**
         * Prices are doubles. The sample lists sellPrice 20.0 against originalPrice 1000.0, and no
         * discount or difference is computed here.
         */
        private double sellPrice;
        private String isRecommend;
        private String isAddItem;
        private double originalPrice;
        private String description;
        private String highLight;
        private List<String> labelList;

        public String getDescription() {
            return description;
        }

        public String getHighLight() {
            return highLight;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getIsAddItem() {
            return isAddItem;
        }

        public String getIsRecommend() {
            return isRecommend;
        }

        /**
         * Returns the same list instance that was set, so changes made through the result also
         * change this object.
         */
        public List<String> getLabelList() {
            return labelList;
        }

        public String getName() {
            return name;
        }

        public String getOrgId() {
            return orgId;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public int getPackDetailsId() {
            return packDetailsId;
        }

        public int getScore() {
            return score;
        }

        public double getSellPrice() {
            return sellPrice;
        }

        public int getServiceCompanyId() {
            return serviceCompanyId;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHighLight(String highLight) {
            this.highLight = highLight;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setIsAddItem(String isAddItem) {
            this.isAddItem = isAddItem;
        }

        public void setIsRecommend(String isRecommend) {
            this.isRecommend = isRecommend;
        }

        public void setLabelList(List<String> labelList) {
            this.labelList = labelList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPackDetailsId(int packDetailsId) {
            this.packDetailsId = packDetailsId;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSellPrice(double sellPrice) {
            this.sellPrice = sellPrice;
        }

        public void setServiceCompanyId(int serviceCompanyId) {
            this.serviceCompanyId = serviceCompanyId;
        }
    }
}
