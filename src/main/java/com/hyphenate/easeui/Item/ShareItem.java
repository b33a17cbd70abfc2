/*
 * Groups a description and an int action with several attached objects, any of which may be null:
 * a visit, an article, a card, a plan, a service and an untyped org object. It only stores and
 * returns these values. ShareItem itself does not implement Parcelable, though VisitItem and
 * PlanItem do.
 */
package com.hyphenate.easeui.Item;

public class ShareItem {
    private String desc;
    private VisitItem visitObj;
    private ArticleItem articleObj;
    private CardItem cardObj;
    private PlanItem planObj;
    /**
     * Typed as Object, so any value is accepted here and callers must check and cast what
     * getOrgObj returns.
     */
    private Object orgObj;
    private SpecialService servInfoObj;
    /**
     * Stored as a bare int with no range check.
     */
    private int userAction;

    public ArticleItem getArticleObj() {
        return articleObj;
    }

    public CardItem getCardObj() {
        return cardObj;
    }

    public String getDesc() {
        return desc;
    }

    public Object getOrgObj() {
        return orgObj;
    }

    public PlanItem getPlanObj() {
        return planObj;
    }

    public SpecialService getServInfoObj() {
        return servInfoObj;
    }

    public int getUserAction() {
        return userAction;
    }

    public VisitItem getVisitObj() {
        return visitObj;
    }

    public void setArticleObj(ArticleItem articleObj) {
        this.articleObj = articleObj;
    }

    public void setCardObj(CardItem cardObj) {
        this.cardObj = cardObj;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOrgObj(Object orgObj) {
        this.orgObj = orgObj;
    }

    public void setPlanObj(PlanItem planObj) {
        this.planObj = planObj;
    }

    public void setServInfoObj(SpecialService servInfoObj) {
        this.servInfoObj = servInfoObj;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public void setVisitObj(VisitItem visitObj) {
        this.visitObj = visitObj;
    }
}
