/*
 * Top-level page with three children (home, account, and a NavigationContainer that shows the
 * current content). Static helpers find the single MainPage beneath AppState.webView and swap what
 * the content area shows. showComponent wraps a component as content. showContent then swaps the
 * whole NavigationContainer for a fresh one, fills it, and refreshes the progress display in the
 * menu. Privacy statement and terms send the browser to an external URL on the web and are shown
 * in-app elsewhere.
 */
package app.component;

import com.briverex.core.component.application.PrivacyStatement;
import com.briverex.core.component.application.Terms;
import com.briverex.core.firebase.InstallGooglePlayServicesCard;
import com.briverex.core.framework.App;
import com.briverex.core.framework.OS;
import com.briverex.core.sitestructure.SiteStructureLink;

import app.start.StartPageFactory;
import app.home.HomeComponent;
import app.menu.AccountComponent;
import app.menu.MenuComponent;
import app.menu.ProgressComponent;
import app.dialog.DialogComponent;
import url.UrlBuilder;

import app.core.AppContext;
import app.core.AppState;
import app.core.RequestContext;

/**
 * Main component of the application
 */
public class MainPage extends BaseComponent {

    /**
     * Searches depth-first from the webView root and throws a separate message when state, root or
     * page is missing; isActive returns false in those same cases.
     */
    public static MainPage getInstance() {
        AppState state = AppContext.getState();
        if (state == null) {
            throw new RuntimeException("no state");
        }

        BaseComponent root = state.webView;
        if (root == null) {
            throw new RuntimeException("no root");
        }

        MainPage page = (MainPage) root.findDescendant(MainPage.class);
        if (page == null) {
            throw new RuntimeException("no page");
        }
        return page;
    }

    public static void showStartPage() {
        BaseComponent startPage = new StartPageFactory().create();

        showComponent(startPage);
    }

    public static void showComponent(BaseComponent component) {
        ComponentWrapperContent content = new ComponentWrapperContent(component);
        showContent(content);
    }

    public static void openPrivacyStatement() {
        if(AppContext.getOs() ==OS.WEB) {
            // On the web the browser leaves the app for a URL built from the intro app, the link
            // and the current language; on other OS values the statement is shown inside the app.
            String url = UrlBuilder.build(App.INTRO, SiteStructureLink.PRIVACY_STATEMENT, AppContext.getInstance().language);
            AppContext.runScript("window.location='"+url+"';");
        } else {
            showPrivacyStatement();
        }
    }

    public static void showPrivacyStatement() {
        showComponent(new PrivacyStatement());
    }

    public static void openTerms() {
        if (AppContext.getOs() == OS.WEB) {
            String url = UrlBuilder.build(App.INTRO, SiteStructureLink.TERMS, AppContext.getInstance().language);
            AppContext.runScript("window.location='" + url + "';");
        } else {
            showTerms();
        }
    }

    public static void showTerms() {
        showComponent(new Terms());
    }

    public static void showContent(ComponentContent content) {
        MainPage mainPage = MainPage.getInstance();

        RequestContext.getCurrent().contentReplaced = true;

        NavigationContainer oldContainer = mainPage.getContentPage();

        NavigationContainer newContainer = new NavigationContainer();

        // replaceWith detaches the old container, whose detach override clears its content and
        // calls onDetach, and attaches the new one at the same index. getContentPage is called
        // again below to reach the replacement.
        oldContainer.replaceWith(newContainer);

        // On Android, when the app uses Firebase auth and Play services are missing, the requested
        // content is dropped and an install card is shown instead. The current-page description is
        // recorded only for the requested content.
        if (AppContext.getOs() == OS.ANDROID
                && AppContext.getApp().hasFirebaseAuth()
                && !AppContext.isGooglePlayServicesAvailable()) {
            ComponentContent googlePlayInstallContent = new ComponentWrapperContent(new InstallGooglePlayServicesCard());
            mainPage.getContentPage().setContent(googlePlayInstallContent);
        } else {
            AppContext.setCurrentPage(content.getDescription());
            mainPage.getContentPage().setContent(content);
        }

        mainPage.refreshProgress();
    }

    /**
     * Goes through getInstance rather than this, and expects the menu to contain a
     * ProgressComponent.
     */
    private void refreshProgress() {
        MainPage mainPage = MainPage.getInstance();
        MenuComponent menu = mainPage.getMenu();
        ProgressComponent progress = (ProgressComponent) menu.findDescendant(ProgressComponent.class);
        progress.refresh();
    }

    public static boolean isActive() {
        AppState state = AppContext.getState();
        if (state == null) {
            return false;
        }

        BaseComponent root = state.webView;
        if (root == null) {
            return false;
        }

        return root.findDescendant(MainPage.class) != null;
    }

    protected String getOpeningTag() {
        return "<div class='container'>";
    }

    public void onEvent(String event) {
        // The page itself ignores its events.
    }

    public void hideDialog() {
        HomeComponent homeComponent = getHomeComponent();
        DialogComponent dialog = (DialogComponent) homeComponent.findDescendant(DialogComponent.class);
        if (dialog != null) {
            dialog.close();
        }
    }

    /**
     * The children are added after super.attach because addChildAt requires this to be attached.
     * Their order (home, account, content container) sets render order and the pre-order search
     * done by the getters.
     */
    protected void attach() {
        super.attach();
        addChild(new HomeComponent());
        addChild(new AccountComponent());
        addChild(new NavigationContainer());
    }

    /**
     * hideDialog closes only the first DialogComponent found under the home component, and does so
     * before the new dialog is shown.
     */
    public DialogComponent showNewDialog() {
        hideDialog();
        DialogComponent result = new DialogComponent();
        HomeComponent homeComponent = getHomeComponent();
        homeComponent.showDialog(result);
        return result;
    }

    public NavigationContainer getContentPage() {
        return (NavigationContainer) findDescendant(NavigationContainer.class);
    }

    public MenuComponent getMenu() {
        return getHomeComponent().getMenu();
    }

    public HomeComponent getHomeComponent() {
        return (HomeComponent) findDescendant(HomeComponent.class);
    }

    public void openMenu() {
        getMenu().open();
    }

}
