/*
 * Backs the "catalog" module of the assistant service, reading properties and running actions that
 * are named by string. It covers assistants, the suites of the current assistant, product lookup
 * and purchase. onStart sets the profile and the catalog manager, which most other methods use, so
 * it must run first. The retrieve and update suite actions load the suites of the cached current
 * assistant and then work out a state for each suite. Property reads and page-turn actions then
 * work through the shared suites list, selectedIndex and suiteStates, so suites must be loaded
 * before selected_suite, selected_config_id or currentSuiteState are read.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;
import com.belvaren.massistant.XmlResourceList;
import com.belvaren.massistant.account.billing.BillingException;
import com.belvaren.massistant.account.billing.BillingManager;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.journal.JournalPanel;
import com.belvaren.massistant.service.catalog.AssistantCache;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.catalog.CatalogItem;
import com.belvaren.massistant.service.catalog.CatalogProduct;
import com.belvaren.massistant.service.catalog.CatalogService2;
import com.belvaren.massistant.service.catalog.ProductNotFoundException;
import com.belvaren.massistant.service.catalog.Suite;
import com.belvaren.massistant.service.download.DownloadException;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.skills.variables.types.StringTable;
import com.belvaren.massistant.model.HtmlLoader;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.wardrobe.WardrobeActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CatalogService extends ServiceBase implements XmlResourceList {

    /**
     * Holds the single row built by a successful retreiveProductInfo action and is exposed as the
     * productInfo property. It stays null until that action first succeeds.
     */
    private StringTable productInfoTable;

    public CatalogService(MAssistantService service) {
        super(service);
    }

    @Override
    public final void onStart() {
        // settings and productManager are set only here, and most members dereference them, so
        // nothing else may run before onStart.
        super.onStart();
        settings = UserProfile.getInstance(context);
        productManager = CatalogService2.getInstance(context);
    }

    @Override
    public final String getModuleName() {
        return "catalog";
    }

    @Override
    public final Object getProperty(String propertyPath) {
        // The first segment picks the variable and an optional second segment is an index or key,
        // so "assistants.2" gives ["assistants", "2"].
        String[] pathes = propertyPath.split("\\.");
        ServiceVariable localvar;
        try {
            localvar = ServiceVariable.valueOf(pathes[0]);
        } catch (IllegalArgumentException e) {
            // Names that are not ServiceVariable constants go to the base class.
            return super.getProperty(propertyPath);
        }
        switch (localvar) {
            case assistantListTitle:
                return context.getString(R.string.assistant_list_title);
            case assistants:
                if (pathes.length < 2) {
                    return assistants;
                }
                // The index is 1-based: with 3 assistants, "assistants.3" returns get(2) and
                // "assistants.4" fails the size check and returns null. A non-numeric segment
                // makes parseInt throw NumberFormatException.
                int index = Integer.parseInt(pathes[1]);
                if (assistants == null) {
                    return null;
                }
                if (assistants.size() < index) {
                    return null;
                }
                return assistants.get(index - 1);
            case assistantsListHtml:{
                return buildAssistantsHtml();
            }
            case assistantsReactList:
                return new AssistantNameListProvider(this);
            case selectedAssistant:
                if (selectedAssistant == null) {
                    return null;
                }
                if (pathes.length < 2) {
                    return selectedAssistant;
                }
                // The second path segment is passed to the assistant as a value key, so
                // "selectedAssistant.name" returns getValue("name").
                Object requestedValue = selectedAssistant.getValue(pathes[1]);
                return requestedValue;
            case selected_suite:
                // Reads suites at selectedIndex with no range check, so suites must already be
                // loaded by refreshSuites.
                return suites.get(selectedIndex);
            case selected_config_id:
                return  ((Suite)suites.get(selectedIndex)).getConfigId();
            case voices: {
                // The filter is fixed, so only the VOICES branch runs and every read returns a
                // VoiceListProvider built with byte 0.
                ContentKind filter = ContentKind.VOICES;
                switch (filter) {
                    case VOICES:
                        return new VoiceListProvider(this, (byte) 0);
                    default:
                        throw new IllegalArgumentException("NOT supported filter " + filter);
                }
            }
            case currentSuiteState:
                return currentSuiteState().toString();
            case hasAvailableClothes:
                // True only when two or more suites are loaded, and false when suites is null.
                return suites != null && suites.size() > 1;
            case productInfo:
                return productInfoTable;
        }
        return super.getProperty(propertyPath);
    }

    public final AppStatus currentSuiteState() {
        return suiteStateAt(selectedIndex);
    }

    /**
     * Looks the suite up in the map filled by updateSuiteStates. A null suite or one missing from
     * the map records "unsolvable_error" with the error service and yields AppStatus.error. The
     * index must be within suites.
     */
    private AppStatus suiteStateAt(int index) {
        AppStatus curSuiteState;
        Suite currentSuite = (Suite) suites.get(index);
        if (currentSuite == null || !suiteStates.containsKey(currentSuite)) {
            AppStatus error = AppStatus.error;
            assistantService.getErrorService().saveLastCode("unsolvable_error");
            curSuiteState = error;
        } else {
            curSuiteState = (AppStatus) suiteStates.get(currentSuite);
        }
        return curSuiteState;
    }

    @Override
    public final void setProperty(String propertyPath, Object value) {
        ServiceVariable variable;
        try {
            // Unlike getProperty, the whole path is used as the name, with no splitting on dots.
            variable = ServiceVariable.valueOf(propertyPath);
        } catch (IllegalArgumentException e) {
            super.setProperty(propertyPath, value);
            return;
        }
        switch (variable) {
            case selectedAssistant:
                // Only selectedAssistant is handled here, and values that are not an AssistantItem
                // are dropped without error.
                if (!(value instanceof AssistantItem)) {
                    return;
                }
                selectedAssistant = (AssistantItem)value;
                productManager.isProductAvailable(selectedAssistant.getId());
                return;
        }
        super.setProperty(propertyPath, value);
    }

    /**
     * Makes sure an assistant is cached under "current_assistant_product", which loadCurrentSuites
     * reads. On a cache miss it looks the assistant up by the profile's character alias and saves
     * it. It returns false when the lookup throws ProductNotFoundException or returns null.
     */
    private boolean ensureCurrentAssistantProduct() {
        AssistantItem assistantProd = AssistantCache.load(context, "current_assistant_product");
        if (assistantProd == null) {
            try {
                 assistantProd = productManager.getAssistantByAlias(settings.getCharacterAliasOrDefault(context));

            } catch (ProductNotFoundException e) {
                return false;
            }
            if (assistantProd == null) {
                return false;
            }
            AssistantCache.save(context, assistantProd, "current_assistant_product");
        }
        return true;
    }

    @Override
    public final Object dispatchValue(Activity appActivity, String action, Object args) {

        // valueOf throws IllegalArgumentException for an unknown action name, so the default
        // branch only sees enum constants that are not handled here.
        ServiceAction serviceAction = ServiceAction.valueOf(action);
        // Stays null when args is not a CatalogItem, so buy and isAvailable fall back to other
        // handling.
        CatalogItem catalogItem = args instanceof CatalogItem ? (CatalogItem) args : null;
        switch (serviceAction) {
            case checkSuitsUpdates: {

                ChangeResult updateRes;
                if (!ensureCurrentAssistantProduct()) {
                    return ChangeResult.fail.toString();
                }
                List suites = loadCurrentSuites();
                if (suites == null || suites.isEmpty()) {
                    return ChangeResult.fail.toString();
                }
                PreferenceStore preferenceStore = PreferenceStore.getInstance(assistantService.getApplicationContext());
                // The stored count is kept per character alias by filling the %s in
                // suitesCountBackupKey.
                String memoryKey = String.format(suitesCountBackupKey, settings.getCharacterAliasOrDefault(context.getApplicationContext()));
                // A value of -1 means no count has been stored yet. The new count is saved before
                // the comparison, so each call compares against the previous call's count. For
                // example, stored 3 and now 5 gives more, and an immediate repeat gives nochange.
                int oldCount = preferenceStore.getInt(memoryKey, -1);
                int currentCount = suites.size();
                preferenceStore.putInteger(memoryKey, Integer.valueOf(suites.size()));
                if (oldCount == -1 || oldCount == currentCount) {
                    return ChangeResult.nochange.toString();
                }
                if (currentCount > oldCount) {
                    updateRes = ChangeResult.more;
                } else {
                    updateRes = ChangeResult.less;
                }
                return updateRes.toString();
            }
            case retreiveAssistants: {
                String current = ((ProfileService) assistantService.getService("profile")).getProfileStore().getCharacterAliasOrDefault(context);
                // Both exits return a Boolean, because the primitive false is autoboxed.
                if (!ensureCurrentAssistantProduct()) return false;
                assistants = productManager.getAssistants(current);
                return assistants == null || assistants.isEmpty() ? Boolean.FALSE : Boolean.TRUE;
            }
            // Retrieve resets the selection to the first suite, while update keeps the current
            // index.
            case retrieveSuitesForCurrentAssistant:
                return refreshSuites(true);
            case updateSuitesForCurrentAssistant:
                return refreshSuites(false);
            case turnMagazinePage:{
                if (!(appActivity instanceof Main)) {
                    return Boolean.FALSE;
                }
                JournalPanel journal = ((Main)appActivity).getJournalPanel();


                if (journal == null) {
                    return Boolean.FALSE;
                }
                // The selection moves before the flush is posted to the UI thread, so the journal
                // refresh sees the new suite.
                advanceSelection();
                appActivity.runOnUiThread(new CatalogJournalFlush(this, journal));
                return Boolean.valueOf(true);
            }
            case turnMagazinePageToPurchase:{
                if (!(appActivity instanceof Main)) {
                    return Boolean.FALSE;
                }
                JournalPanel journal = ((Main)appActivity).getJournalPanel();
                if (journal == null) {
                    return Boolean.FALSE;
                }

                if (suites == null || suites.isEmpty()) {
                    return Boolean.FALSE;
                }

                // Selects the first suite whose state is can_buy. If no suite is can_buy, it moves
                // one page as turnMagazinePage does.
                boolean found = false;

                String canBuyState = AppStatus.can_buy.toString();

                for (int i = 0; i < suites.size(); ++i) {
                    String checrStr = suiteStateAt(i).toString();
                    if (canBuyState.equals(checrStr)) {
                        selectedIndex = i;
                        found = true;
                        break;
                    }
                }

                if(!found) {
                    advanceSelection();
                }

                appActivity.runOnUiThread(new CatalogJournalSync(this, journal));

                return Boolean.valueOf(true);
            }
            case showWardrobe:
                Intent intent = new Intent(context, WardrobeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The intent is built first, but a null activity returns false before it is
                // started.
                if (appActivity == null) {
                    return Boolean.FALSE;
                }
                appActivity.startActivity(intent);
                return  Boolean.valueOf(true);
            case buy:
                // A CatalogItem is bought by its id; any other args are turned into text and
                // treated as a product alias.
                if (catalogItem != null) {
                    return Boolean.valueOf(buySuite(((CatalogItem)catalogItem).getId()));
                }

                // String.valueOf turns null args into "null", which is not empty, so null args
                // still reach the alias lookup.
                String suiteAlias = String.valueOf(args);
                if (TextUtils.isEmpty(suiteAlias)) {
                    return Boolean.FALSE;
                }

                try {
                    final CatalogProduct product = findProduct(suiteAlias);
                    return Boolean.valueOf(buySuite(product.getId()));
                } catch (ProductNotFoundException e) {
                    return Boolean.FALSE;
                }
            case isAvailable:
                if (catalogItem != null) {
                    return productManager.isProductAvailable(catalogItem.getId());
                }
                return  Boolean.FALSE;
            case getProductStatus:
                // Returns one of three status strings: not_exists for an empty or unknown alias,
                // otherwise available or not_available according to the catalog manager.
                String galleryAlias = String.valueOf(args);
                if (TextUtils.isEmpty(galleryAlias)) {
                    return AvailabilityStatus.not_exists.toString();
                }
                try {
                    final long id = productId(galleryAlias);
                    return productManager.isProductAvailable(id) ?
                            AvailabilityStatus.available.toString() :
                            AvailabilityStatus.not_available.toString();
                } catch (ProductNotFoundException e) {
                    return AvailabilityStatus.not_exists.toString();
                }
            case retreiveProductInfo:
                String productAlias = String.valueOf(args);
                if (TextUtils.isEmpty(productAlias)) {
                    // Unlike the other failures in this branch, this return is an autoboxed
                    // primitive false.
                    return false;
                }
                final CatalogProduct product;
                try {
                    product = findProduct(productAlias);
                } catch (Exception e) {
                    return Boolean.FALSE;
                }
                // The table is replaced only after a product is found, and it holds a single row
                // keyed alias, id, cat, title, desc and price.
                productInfoTable = new StringTable();
                HashMap<String, String> row = new HashMap();
                row.put("alias", productAlias);
                row.put("id", String.valueOf(product.getId()));
                row.put("cat", product.getCategory());
                row.put("title", product.getTitle());
                row.put("desc", product.getDescription());
                row.put("price", String.valueOf(product.getPrice()));
                productInfoTable.add(row);
                return Boolean.TRUE;
            default:
                return super.dispatchValue(appActivity, action, args);
        }

    }

    /**
     * Memoises product lookups by alias and creates the map on first use. When productManager
     * throws ProductNotFoundException, nothing is cached and the exception reaches the caller.
     */
    public final CatalogProduct findProduct(String alias) throws ProductNotFoundException {
        if (productCache != null && productCache.containsKey(alias)) {
            return productCache.get(alias);
        }
        CatalogProduct catalogProduct = productManager.getProductByAlias(alias);
        if (productCache == null) {
            productCache = new HashMap();
        }
        productCache.put(alias, catalogProduct);
        return catalogProduct;
    }

    /**
     * Synchronized on this, the same lock that refreshSuites uses.
     */
    private synchronized long productId(String productAlias) throws ProductNotFoundException {
        return findProduct(productAlias).getId();
    }

    /**
     * Steps forward unless the selection is on the last suite, in which case it steps back unless
     * it is also on the first. With 3 suites, index 0 goes to 1 and index 2 goes to 1; with 1
     * suite, index 0 stays.
     */
    private void advanceSelection() {
        if (!isLastSuite()) {

            nextSuite();
        } else if (!isFirstSuite()) {
            previousSuite();
        }
    }

    /**
     * Returns null for a null assistant, for a null manager result, or when
     * ProductNotFoundException is thrown. Otherwise it returns the manager's list with the suites
     * that were dropped removed from it.
     */
    public final List loadSuitesFor(AssistantItem assistant) {
        List suites = null;
        if (assistant == null) {
            return null;
        }
        try {
            suites = productManager.getSuitesForAssistant(assistant.getId());
            if (suites == null) {
                return null;
            }

            // Suites whose thumbnail can't be cached are dropped from the list
            for (Iterator it = suites.iterator(); it.hasNext();) {
                Suite suite = (Suite) it.next();
                String fullyLoadedUrl = suite.getThumbnailUrl();
                String internalPath = null;
                try {
                    // Download and IO failures are swallowed and leave internalPath null, which
                    // sends the suite to the removal branch.
                    internalPath = CacheManager.cacheImage(fullyLoadedUrl, null, assistantService);
                } catch (DownloadException e) {
                } catch (IOException e) {
                }
                if (internalPath != null) {
                    // The label is overwritten with the local cached path of the thumbnail.
                    suite.setLabel(internalPath);
                } else {
                    it.remove();
                }
            }
        } catch (ProductNotFoundException e) {
        }
        return suites;
    }

    public final List loadCurrentSuites() {
        // Reads only the cached assistant, so it returns null unless ensureCurrentAssistantProduct
        // or an earlier save has stored one.
        AssistantItem assistant = AssistantCache.load(context, "current_assistant_product");
        return assistant == null ? null : loadSuitesFor(assistant);
    }

    /**
     * Replaces suites and recomputes their states. An empty or null result records
     * "unsolvable_error" and returns false without clearing suiteStates.
     */
    private synchronized boolean refreshSuites(boolean reloadSuites) {
        boolean result = false;
        if (reloadSuites) {
            this.selectedIndex = 0;
        }
        this.suites = loadCurrentSuites();
        if (this.suites == null || this.suites.isEmpty()) {
            this.assistantService.getErrorService().saveLastCode("unsolvable_error");
        } else {
            result = updateSuiteStates();
        }
        return result;
    }

    /**
     * Assigns each suite the first state that matches, in this order: used when its config id
     * matches the profile, then downloading when queued, then installed, then available when its
     * id is in the available set, then no_money, and finally can_buy. A null available set makes
     * every remaining suite can_buy.
     */
    private boolean updateSuiteStates() {
        this.suiteStates.clear();
        if (this.suites == null || this.suites.isEmpty()) {
            return false;
        }
        Set<Long> available = null;
        CatalogService2 catalogService = CatalogService2.getInstance(context);
        BillingManager billingManager = BillingManager.getInstance(context);
        Integer userBalance = null;
        try {
            billingManager.refreshBalance();
            userBalance = billingManager.getBalanceAmount();
        } catch (BillingException e) {
        }
        available = catalogService.getAvailableProductIds();
        for (Suite suite : suites) {
            if (settings.getAssistantConfigId() == suite.getConfigId()) {
                suiteStates.put(suite, AppStatus.used);

            } else {

                DownloadService downloadService = (DownloadService) assistantService.getService("download");

                if (downloadService != null && downloadService.isQueued(suite) == true) {
                    suiteStates.put(suite, AppStatus.downloading);
                } else {

                    AnimationService animService = (AnimationService) assistantService.getService("animations");
                    if (animService != null && animService.isInstalled(suite.getConfigId())) {
                        suiteStates.put(suite, AppStatus.installed);
                    } else {

                        if (available == null) {
                            suiteStates.put(suite, AppStatus.can_buy);
                        } else if (available.contains(suite.getId())) {

                            suiteStates.put(suite, AppStatus.available);
                        } else if (userBalance != null && suite.getPrice() > userBalance.intValue()) {
                            suiteStates.put(suite, AppStatus.no_money);

                        } else {
                            suiteStates.put(suite, AppStatus.can_buy);

                        }
                    }

                }

            }

        }
        return true;
    }

    public final Suite selectedSuite() {
        // An index past the end wraps to 0, and an empty list returns null. suites must not be
        // null here.
        if (this.selectedIndex >= this.suites.size()) {
            if (this.suites.isEmpty()) {
                return null;
            }
            this.selectedIndex = 0;
        }
        return (Suite) this.suites.get(this.selectedIndex);
    }

    public final void nextSuite() {
        if (this.suites != null && !this.suites.isEmpty()) {
            // The selection wraps forward, so with 3 suites index 2 goes to 0. A null or empty
            // list leaves the index unchanged.
            this.selectedIndex = (this.selectedIndex + 1) % this.suites.size();
        }
    }

    public final void previousSuite() {
        if (this.suites != null && !this.suites.isEmpty()) {
            // Adding the size before subtracting keeps the operand non-negative: index 0 with 3
            // suites gives (0+3-1)%3 = 2.
            this.selectedIndex = (((this.selectedIndex + this.suites.size()) - 1) % this.suites.size());
        }
    }

    public final boolean isFirstSuite() {
        return this.selectedIndex == 0;
    }

    public final boolean isLastSuite() {
        // A null or empty list counts as last, so advanceSelection never calls nextSuite in that
        // case.
        return this.suites == null || this.suites.isEmpty() || this.selectedIndex == this.suites.size() - 1;
    }

    /**
     * Fetches with a null alias only when the cached list is null or empty. A non-empty list
     * stored by retreiveAssistants, which passes the current alias, is returned as is.
     */
    public final List getAssistants() {
        if (this.assistants == null || this.assistants.isEmpty()) {
            this.assistants = this.productManager.getAssistants(null);
        }
        return this.assistants;
    }

    /**
     * Loads assistants the same way as getAssistants when none are cached, then returns the first
     * whose getName equals name, or null.
     */
    public final AssistantItem findAssistant(String name) {
        if (this.assistants == null || this.assistants.isEmpty()) {
            this.assistants = this.productManager.getAssistants(null);
            if (this.assistants == null || this.assistants.isEmpty()) {
                return null;
            }
        }

        for (AssistantItem assistantItem : assistants) {
            if (name.equals(assistantItem.getName())) {
                return assistantItem;
            }
        }

        return null;
    }

    /**
     * Loads the HTML template on every call and appends one filled copy per assistant, using an
     * empty image for a null image URL. It returns null when assistants is not loaded and an empty
     * string when the template is empty.
     */
    private String buildAssistantsHtml() {

        if (assistants == null) {
            return null;
        }
        StringBuilder  sb = new StringBuilder();
        String pattern = HtmlLoader.loadHtmlAsset(context, "assistant_list_item.html");
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        for (AssistantItem assistant: assistants) {
            sb.append(pattern
                    .replace("{html.image}", assistant.getImageUrl() == null ? "" : assistant.getImageUrl())
                    .replace("{html.description}", assistant.getDescription()));

        }

        return sb.toString();
    }

    /**
     * Returns true unless buyProduct throws ProductNotFoundException. A NOT_ENOUGHT_MONEY error
     * type also records "nomoney" with the error service; other error types return false with
     * nothing recorded.
     */
    private boolean buySuite(long productId) {
        boolean complete = true;
        try {
            CatalogService2
                    .getInstance(context)
                    .buyProduct(productId);
        } catch (ProductNotFoundException ex) {
            ex.printStackTrace();
            complete = false;
            if (ex.getError() == null) {
                return complete;
            }
            switch (ex.getError().getType()) {
                case NOT_ENOUGHT_MONEY:
                    ((ErrorService) assistantService.getService("errors")).saveLastCode("nomoney");
                default:
            }
        }
        return complete;
    }

    /**
     * Format pattern for the per-alias preference key used by checkSuitsUpdates.
     */
    private static final String suitesCountBackupKey = "previous_suits_count_%s";
    CatalogService2 productManager;

    private UserProfile settings;
    /**
     * Maps each loaded suite to its state. It is cleared and rebuilt by updateSuiteStates.
     */
    private HashMap<CatalogItem, AppStatus> suiteStates = new HashMap();
    private List<Suite> suites;

    /**
     * Position in suites. nextSuite and previousSuite wrap it with modulo, and it is reset to 0
     * when suites are retrieved again.
     */
    private int selectedIndex;
    /**
     * Alias-to-product memo, created lazily. Entries are only ever added in this class.
     */
    private HashMap<String, CatalogProduct> productCache;
    List<AssistantItem> assistants;
    private AssistantItem selectedAssistant;

}
