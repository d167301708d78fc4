/*
 * Holds a title, url, class value, view count and parent string, each with its own getter and
 * setter and no other logic.
 */
package velvonex;

public class WorldPopulation {
    private String title;
    private String url;
    private String classValue,views;
    private String parent;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * The url accessors are spelled geturl and seturl, and the parent accessors getparent and
     * setparent, so callers must use these exact names.
     */
    public String geturl() {
        return url;
    }
    public void seturl(String url){
        this.url = url;
    }

    public String getClassValue() {
       return classValue;
    }
    public void setClassValue(String classValue) {
        this.classValue = classValue;
    }

    public void setViews(String views){
        this.views = views;
    }
    public String getViews() {
        return this.views;
    }

    public void setparent(String parent){this.parent = parent;}
    public String getparent(){return this.parent;}
}
