package us.renbenix.matrix.model.databean;

import java.util.List;

/**
 * One incentive ad: the advertised app's package, its image, the link it opens and the
 * click-tracking URLs.
 */
public class UnlockAdvItemBean {

    private String id;

    private String pkgName;

    private String link;

    private ImageBean image;

    private List<String> click;

    public String getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getLink() {
        return link;
    }

    public ImageBean getImage() {
        return image;
    }

    public List<String> getClick() {
        return click;
    }

    public static class ImageBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
