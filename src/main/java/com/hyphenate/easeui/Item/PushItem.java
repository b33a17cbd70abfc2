/*
 * Wraps one PromoterRecruitBean payload, which may be null, holding a title, a description, an id
 * and a recruit flag. Neither class is Parcelable, and both only store what they are given.
 */
package com.hyphenate.easeui.Item;

public class PushItem {

    private PromoterRecruitBean promoterRecruit;

    public PromoterRecruitBean getPromoterRecruit() {
        return promoterRecruit;
    }

    public void setPromoterRecruit(PromoterRecruitBean promoterRecruit) {
        this.promoterRecruit = promoterRecruit;
    }

    /**
     * Static, so an instance can be built on its own without an enclosing PushItem.
     */
    public static class PromoterRecruitBean {

        private String title;
        private String description;
        private int recruitId;
        /**
         * Kept as a String rather than a boolean, so any text value is stored unchanged.
         */
        private String isRecruit;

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
