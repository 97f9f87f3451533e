/*
 * Holds one app of the account as Converter.toApps reads it: id, name, active state, icon, feature
 * text, pulsa, keywords, short and full descriptions, home and header kinds, and the carousel JSON
 * text. It also holds the login switch, the contract start and a flag for the grid's create-app
 * cell. Converter.toAppsArr gives every app of one array the same createApps value. The class is
 * Serializable, and Joda's DateTime is Serializable too, so the whole bean can be serialized.
 */
package dradatec.imb.com.bridgelibs.Bean;

import org.joda.time.DateTime;

import java.io.Serializable;

public class BeanApps implements Serializable {
    /**
     * Server values stay as the text the server sent, with "" for a missing key. For example,
     * appActive is not turned into a boolean.
     */
    String appId, appName, appActive, appIcon, appFeat, appPulsa, appKeywords, appShortdes, appFulldes, homeType, headerType, carousel, appType;
    boolean enableLogin, createApps;
    /**
     * null when app_contract_start is empty, because Converter.date returns null for "". Check for
     * null before using it.
     */
    DateTime appContractStart;

    public String getAppId() { return appId; }
    public BeanApps setAppId(String appId) { this.appId = appId; return this; }
    public String getAppName() { return appName; }
    public BeanApps setAppName(String appName) { this.appName = appName; return this; }
    public String getAppActive() { return appActive; }
    public BeanApps setAppActive(String appActive) { this.appActive = appActive; return this; }
    public String getAppIcon() { return appIcon; }
    public BeanApps setAppIcon(String appIcon) { this.appIcon = appIcon; return this; }
    public String getAppFeat() { return appFeat; }
    public BeanApps setAppFeat(String appFeat) { this.appFeat = appFeat; return this; }
    public String getAppPulsa() { return appPulsa; }
    public BeanApps setAppPulsa(String appPulsa) { this.appPulsa = appPulsa; return this; }
    public String getAppKeywords() { return appKeywords; }
    public BeanApps setAppKeywords(String appKeywords) { this.appKeywords = appKeywords; return this; }
    public String getAppShortdes() { return appShortdes; }
    public BeanApps setAppShortdes(String appShortdes) { this.appShortdes = appShortdes; return this; }
    public String getAppFulldes() { return appFulldes; }
    public BeanApps setAppFulldes(String appFulldes) { this.appFulldes = appFulldes; return this; }
    public String getHomeType() { return homeType; }
    public BeanApps setHomeType(String homeType) { this.homeType = homeType; return this; }
    public String getHeaderType() { return headerType; }
    public BeanApps setHeaderType(String headerType) { this.headerType = headerType; return this; }
    /** The app's carousel as the text of a JSON array of images. */
    public String getCarousel() { return carousel; }
    public BeanApps setCarousel(String carousel) { this.carousel = carousel; return this; }
    /**
     * No getter exists, and Converter.toApps never calls this setter, so appType stays null on
     * converted apps.
     */
    public BeanApps setAppType(String appType) { this.appType = appType; return this; }
    public boolean isEnableLogin() { return enableLogin; }
    /**
     * Set from app_login through Converter.bool, so 1, "1", true or "true" turn login on.
     */
    public BeanApps setEnableLogin(boolean enableLogin) { this.enableLogin = enableLogin; return this; }
    /** True only for the "create app" cell of the apps grid. */
    public boolean isCreateApps() { return createApps; }
    public BeanApps setCreateApps(boolean createApps) { this.createApps = createApps; return this; }
    public DateTime getAppContractStart() { return appContractStart; }
    public BeanApps setAppContractStart(DateTime appContractStart) { this.appContractStart = appContractStart; return this; }
}
