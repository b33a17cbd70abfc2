/*
 * Model for a push payload that wraps a single PromoterRecruitBean record with an int id, a title,
 * a recruit flag kept as a string and a description. It only holds values and does no parsing or
 * checks.
 */
package com.valdeza.counselor.model.entity.im;

public class PushItem {

    /**
     * promoterRecruit : {"recruitId":7,"title":"有任务了","isRecruit":"0","description":"哈哈"}
     */

    private PromoterRecruitBean promoterRecruit;

    /**
     * Returns null when no record has been set.
     */
    public PromoterRecruitBean getPromoterRecruit() {
        return promoterRecruit;
    }

    public void setPromoterRecruit(PromoterRecruitBean promoterRecruit) {
        this.promoterRecruit = promoterRecruit;
    }

    /**
     * isRecruit is a String, shown in the sample as "0", so callers test it by string comparison.
     */
    public static class PromoterRecruitBean {
        /**
         * recruitId : 7
         * title : 有任务了
         * isRecruit : 0
         * description : 哈哈
         */

        private int recruitId;
        private String title;
        private String isRecruit;
        private String description;

        public String getDescription() {
            return description;
        }

        public String getIsRecruit() {
            return isRecruit;
        }

        public int getRecruitId() {
            return recruitId;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setIsRecruit(String isRecruit) {
            this.isRecruit = isRecruit;
        }

        public void setRecruitId(int recruitId) {
            this.recruitId = recruitId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
