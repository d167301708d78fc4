package velvonex;

/**
 * getRank and setRank read and write the title field. There is no separate rank field.
 */
public class WorldPopulation {
    private String title;
    private String url;
    private String getvalue,getvalue1;
    private String parent;
    public String getRank() {
        return title;
    }
    public void setRank(String rank) {
        this.title = rank;
    }
    public String geturl() {
        return url;
    }
    public void seturl(String url){
        this.url = url;
    }

    public String getvalue() {
       return getvalue;
    }
    public void setvalue(String getvalue) {
        this.getvalue = getvalue;
    }

    public void setvalue1(String getvalue1){
        this.getvalue1 = getvalue1;
    }
    public String getvalue1() {
        return this.getvalue1;
    }

    public void setparent(String parent){this.parent = parent;}
    public String getparent(){return this.parent;}
}
