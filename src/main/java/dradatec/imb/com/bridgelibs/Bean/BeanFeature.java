/*
 * Holds one home feature whose int type follows Converter's TYPES indices. The same class plays
 * four roles, so each role sets only some fields. Catalogue entries carry the default icon,
 * singleton and changeAble. Converter.toFeatureArr copies these onto app contents, or reuses a
 * singleton entry. toTypeB attaches a BeanA, and toTypeC attaches a BeanB and image urls. setId is
 * overridden to return BeanFeature, so chains need no cast.
 */
package dradatec.imb.com.bridgelibs.Bean;

/**
 * A home feature: a catalogue entry, a content of the app, an item of a wall (with a BeanA) or a
 * category (with a BeanB).
 */
public class BeanFeature extends BaseBean {
    /**
     * type is 0 when Converter.toType got neither a known type name nor digits. A digit string can
     * give a value past TYPES, which toTypeString maps to "".
     */
    int type, resIconDefault, appId;
    String name, contentFlag, iconUrl, imgUrl;
    /**
     * changeAble starts true, so a content with no matching catalogue entry counts as changeable.
     * Converter.toFeatureArr always sets selected and hide to opposite values.
     */
    boolean singleton, changeAble = true, hide, selected;
    BeanA beanA;
    BeanB beanB;

    @Override public BeanFeature setId(int id) { super.setId(id); return this; }
    public int getType() { return type; }
    public BeanFeature setType(int type) { this.type = type; return this; }
    public int getResIconDefault() { return resIconDefault; }
    public BeanFeature setResIconDefault(int resIconDefault) { this.resIconDefault = resIconDefault; return this; }
    public int getAppId() { return appId; }
    public BeanFeature setAppId(int appId) { this.appId = appId; return this; }
    public String getName() { return name; }
    public BeanFeature setName(String name) { this.name = name; return this; }
    public String getContentFlag() { return contentFlag; }
    public BeanFeature setContentFlag(String contentFlag) { this.contentFlag = contentFlag; return this; }
    public String getIconUrl() { return iconUrl; }
    public BeanFeature setIconUrl(String iconUrl) { this.iconUrl = iconUrl; return this; }
    public String getImgUrl() { return imgUrl; }
    public BeanFeature setImgUrl(String imgUrl) { this.imgUrl = imgUrl; return this; }
    public boolean isSingleton() { return singleton; }
    public BeanFeature setSingleton(boolean singleton) { this.singleton = singleton; return this; }
    public boolean isChangeAble() { return changeAble; }
    public BeanFeature setChangeAble(boolean changeAble) { this.changeAble = changeAble; return this; }
    public boolean isHide() { return hide; }
    public BeanFeature setHide(boolean hide) { this.hide = hide; return this; }
    public boolean isSelected() { return selected; }
    public BeanFeature setSelected(boolean selected) { this.selected = selected; return this; }
    public BeanA getBeanA() { return beanA; }
    public BeanFeature setBeanA(BeanA beanA) { this.beanA = beanA; return this; }
    public BeanB getBeanB() { return beanB; }
    public BeanFeature setBeanB(BeanB beanB) { this.beanB = beanB; return this; }
}
