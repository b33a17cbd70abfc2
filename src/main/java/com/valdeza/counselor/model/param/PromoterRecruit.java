/*
 * Gson serializes this as {"promoterRecruit":{"orgId":n}}. If setPromoterRecruit is never called,
 * Gson omits the null field and the body is {}.
 */
package com.valdeza.counselor.model.param;

/**
 * Asks the recruit service for an organisation's promoter recruitment ("details").
 */
public class PromoterRecruit {
    private PromoterRecruitBean promoterRecruit;

    public void setPromoterRecruit(PromoterRecruitBean promoterRecruit) {
        this.promoterRecruit = promoterRecruit;
    }

    public static class PromoterRecruitBean {
        private long orgId;

        public void setOrgId(long orgId) {
            this.orgId = orgId;
        }
    }
}
