/*
 * Maps the SheetItem model onto rows of the stored Realm class "Sheet". a_2 resolves the 77 column
 * keys by name, and every getter and setter reads or writes the current row through T0 using the
 * keys held in S0. The static methods copy objects in and out of the realm. Ud chooses between
 * overwriting the row that already has the same "id" (ae) and inserting a new row (Td); both walk
 * the linked lists through per-type copiers and share one identity cache. Wd builds an unmanaged
 * SheetItem down to a given depth. Zd and the constructor turn a row into a proxy, and X5 must
 * fill S0 and T0 before any accessor runs. Xd declares the schema once into n1, and its property
 * list, a_2's constructor, a_2.c and the count 77 must stay in step.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.model.Address2;
import app.model.Banner;
import app.model.CategorySelection;
import app.model.ContentBanner;
import app.model.Event;
import app.model.ImageSet;
import app.model.Layout;
import app.model.NamedLink;
import app.model.Reference;
import app.model.Selection;
import model.SheetFile;
import app.model.SheetItem;
import model.SheetPhone;
import model.SheetPhoto;
import model.SheetSuggestion;
import model.SheetWebsite;
import app.model.Tag;
import app.model.Tag2;
import app.model.Translation;

@SuppressWarnings("all")
public class j3_2 extends SheetItem
    implements RealmObjectProxy {

    /**
     * Holds one column key per stored property of "Sheet". The instance kept in S0 is what every
     * accessor passes to the row, and Td, ae and Ud each receive one as columnInfo. The field
     * order follows Xd's property order, so e is "id" and C0 is "addressesHidden".
     */
    static final class a_2 extends ColumnInfo {
        /**
         * Key of "id". Ud searches this column to find an existing row before it chooses to update
         * rather than insert, and ae writes it again with the value that was looked up.
         */
        long e;
        long f;
        long g;
        long h;
        long i;
        long j;
        long k;
        /**
         * Key of "titleTranslations". l and o are the two Translation lists whose items Td and ae
         * create inside the list instead of reusing them from the cache.
         */
        long l;
        long m;
        long n;
        long o;
        long p;
        long q;
        long r;
        long s;
        long t;
        long u;
        long v;
        long w;
        long x;
        long y;
        long z;
        long A;
        /**
         * Key of "price", the only FLOAT column. It is read back as a nullable Float and staged
         * with the builder's a0.
         */
        long B;
        long C;
        long D;
        long E;
        long F;
        long G;
        /**
         * T and U are the keys of the two lists of Tag; the schema declares their target class as
         * "Group".
         */
        long H;
        long I;
        long J;
        long K;
        long L;
        long M;
        long N;
        long O;
        long P;
        long Q;
        long R;
        long S;
        long T;
        long U;
        long V;
        long W;
        long X;
        long Y;
        long Z;
        long a0;
        long b0;
        long c0;
        long d0;
        long e0;
        long f0;
        long g0;
        long h0;
        long i0;
        long j0;
        long k0;
        long l0;
        long m0;
        long n0;
        long o0;
        long p0;
        long q0;
        /**
         * Key of "ficheTechnique", the only to-one link in this class. Every other link column
         * here is a list.
         */
        long r0;
        long s0;
        long t0;
        long u0;
        long v0;
        long w0;
        long x0;
        long y0;
        /**
         * Key of "modified", the only required date column. Its getter therefore reads without the
         * null test that the other three date getters make.
         */
        long z0;
        long A0;
        long B0;
        long C0;

        /**
         * Resolves every key from the "Sheet" entry of schemaInfo, passing each property name
         * twice to b. The names must match the ones declared in Xd, because both describe the same
         * stored class.
         */
        a_2(OsSchemaInfo schemaInfo) {
            // 77 is the number of keys assigned below and also the property count given to the
            // schema builder in Xd. Adding a field means raising both, adding the key here and in
            // c, and declaring it in Xd.
            super(77);
            // The lookup uses the stored class name "Sheet", not the Java name SheetItem; toString
            // prints the same stored name.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Sheet");
            this.e = b("id", "id", objectSchemaInfo);
            this.f = b("source", "source", objectSchemaInfo);
            this.g = b("active", "active", objectSchemaInfo);
            this.h = b("originalLanguage", "originalLanguage", objectSchemaInfo);
            this.i = b("isShowingTranslatedTexts", "isShowingTranslatedTexts", objectSchemaInfo);
            this.j = b("title", "title", objectSchemaInfo);
            this.k = b("titleSearch", "titleSearch", objectSchemaInfo);
            this.l = b("titleTranslations", "titleTranslations", objectSchemaInfo);
            this.m = b("body", "body", objectSchemaInfo);
            this.n = b("bodySearch", "bodySearch", objectSchemaInfo);
            this.o = b("bodyTranslations", "bodyTranslations", objectSchemaInfo);
            this.p = b("associated", "associated", objectSchemaInfo);
            this.q = b("buttonActionType", "buttonActionType", objectSchemaInfo);
            this.r = b("buttonMail", "buttonMail", objectSchemaInfo);
            this.s = b("buttonMailBody", "buttonMailBody", objectSchemaInfo);
            this.t = b("buttonPhone", "buttonPhone", objectSchemaInfo);
            this.u = b("buttonTitle", "buttonTitle", objectSchemaInfo);
            this.v = b("buttonWebsite", "buttonWebsite", objectSchemaInfo);
            this.w = b("buttonWebsiteNativeBrowser", "buttonWebsiteNativeBrowser", objectSchemaInfo);
            this.x = b("buttonOpenDirectly", "buttonOpenDirectly", objectSchemaInfo);
            this.y = b("buttonMapProvider", "buttonMapProvider", objectSchemaInfo);
            this.z = b("buttonGpxColor", "buttonGpxColor", objectSchemaInfo);
            this.A = b("code", "code", objectSchemaInfo);
            this.B = b("price", "price", objectSchemaInfo);
            this.C = b("priceHiddenListings", "priceHiddenListings", objectSchemaInfo);
            this.D = b("reference", "reference", objectSchemaInfo);
            this.E = b("share", "share", objectSchemaInfo);
            this.F = b("suggestionsTitle", "suggestionsTitle", objectSchemaInfo);
            this.G = b("type", "type", objectSchemaInfo);
            this.H = b("unlocked", "unlocked", objectSchemaInfo);
            this.I = b("dateStart", "dateStart", objectSchemaInfo);
            this.J = b("dateEnd", "dateEnd", objectSchemaInfo);
            this.K = b("isDateAvailable", "isDateAvailable", objectSchemaInfo);
            this.L = b("placeName", "placeName", objectSchemaInfo);
            this.M = b("placeNameSearch", "placeNameSearch", objectSchemaInfo);
            this.N = b("gameIntroduction", "gameIntroduction", objectSchemaInfo);
            this.O = b("gamePieces", "gamePieces", objectSchemaInfo);
            this.P = b("questionQuizz", "questionQuizz", objectSchemaInfo);
            this.Q = b("gamePoints", "gamePoints", objectSchemaInfo);
            this.R = b("hidden", "hidden", objectSchemaInfo);
            this.S = b("hiddenFromAgenda", "hiddenFromAgenda", objectSchemaInfo);
            this.T = b("groupsAllOf", "groupsAllOf", objectSchemaInfo);
            this.U = b("groupsOneOf", "groupsOneOf", objectSchemaInfo);
            this.V = b("audioFileUri", "audioFileUri", objectSchemaInfo);
            this.W = b("audioTitle", "audioTitle", objectSchemaInfo);
            this.X = b("audioDuration", "audioDuration", objectSchemaInfo);
            this.Y = b("buttonFormId", "buttonFormId", objectSchemaInfo);
            this.Z = b("created", "created", objectSchemaInfo);
            this.a0 = b("buttonMapShowUser", "buttonMapShowUser", objectSchemaInfo);
            this.b0 = b("addresses", "addresses", objectSchemaInfo);
            this.c0 = b("mails", "mails", objectSchemaInfo);
            this.d0 = b("phones", "phones", objectSchemaInfo);
            this.e0 = b("websites", "websites", objectSchemaInfo);
            this.f0 = b("photos", "photos", objectSchemaInfo);
            this.g0 = b("files", "files", objectSchemaInfo);
            this.h0 = b("suggestions", "suggestions", objectSchemaInfo);
            this.i0 = b("tags", "tags", objectSchemaInfo);
            this.j0 = b("sheetCategories", "sheetCategories", objectSchemaInfo);
            this.k0 = b("buttonActionFiles", "buttonActionFiles", objectSchemaInfo);
            this.l0 = b("buttonQuizzAnswers", "buttonQuizzAnswers", objectSchemaInfo);
            this.m0 = b("buttonGameImages", "buttonGameImages", objectSchemaInfo);
            this.n0 = b("buttonActionLinkId", "buttonActionLinkId", objectSchemaInfo);
            this.o0 = b("productVariationsTypes", "productVariationsTypes", objectSchemaInfo);
            this.p0 = b("ficheTechnique", "ficheTechnique", objectSchemaInfo);
            this.q0 = b("ads", "ads", objectSchemaInfo);
            this.r0 = b("occurrences", "occurrences", objectSchemaInfo);
            this.s0 = b("focus", "focus", objectSchemaInfo);
            this.t0 = b("focusSort", "focusSort", objectSchemaInfo);
            this.u0 = b("gameDone", "gameDone", objectSchemaInfo);
            this.v0 = b("gameSuccess", "gameSuccess", objectSchemaInfo);
            this.w0 = b("gameMoveCount", "gameMoveCount", objectSchemaInfo);
            this.x0 = b("gameImageSavedPath", "gameImageSavedPath", objectSchemaInfo);
            this.y0 = b("gameUserResponse", "gameUserResponse", objectSchemaInfo);
            this.z0 = b("modified", "modified", objectSchemaInfo);
            this.A0 = b("categoryImioRootId", "categoryImioRootId", objectSchemaInfo);
            this.B0 = b("mapPinColor", "mapPinColor", objectSchemaInfo);
            this.C0 = b("addressesHidden", "addressesHidden", objectSchemaInfo);
        }

        @Override
        protected final void c(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final a_2 src = (a_2) rawSrc;
            final a_2 dst = (a_2) rawDst;
            dst.e = src.e;
            dst.f = src.f;
            dst.g = src.g;
            dst.h = src.h;
            dst.i = src.i;
            dst.j = src.j;
            dst.k = src.k;
            dst.l = src.l;
            dst.m = src.m;
            dst.n = src.n;
            dst.o = src.o;
            dst.p = src.p;
            dst.q = src.q;
            dst.r = src.r;
            dst.s = src.s;
            dst.t = src.t;
            dst.u = src.u;
            dst.v = src.v;
            dst.w = src.w;
            dst.x = src.x;
            dst.y = src.y;
            dst.z = src.z;
            dst.A = src.A;
            dst.B = src.B;
            dst.C = src.C;
            dst.D = src.D;
            dst.E = src.E;
            dst.F = src.F;
            dst.G = src.G;
            dst.H = src.H;
            dst.I = src.I;
            dst.J = src.J;
            dst.K = src.K;
            dst.L = src.L;
            dst.M = src.M;
            dst.N = src.N;
            dst.O = src.O;
            dst.P = src.P;
            dst.Q = src.Q;
            dst.R = src.R;
            dst.S = src.S;
            dst.T = src.T;
            dst.U = src.U;
            dst.V = src.V;
            dst.W = src.W;
            dst.X = src.X;
            dst.Y = src.Y;
            dst.Z = src.Z;
            dst.a0 = src.a0;
            dst.b0 = src.b0;
            dst.c0 = src.c0;
            dst.d0 = src.d0;
            dst.e0 = src.e0;
            dst.f0 = src.f0;
            dst.g0 = src.g0;
            dst.h0 = src.h0;
            dst.i0 = src.i0;
            dst.j0 = src.j0;
            dst.k0 = src.k0;
            dst.l0 = src.l0;
            dst.m0 = src.m0;
            dst.n0 = src.n0;
            dst.o0 = src.o0;
            dst.p0 = src.p0;
            dst.q0 = src.q0;
            dst.r0 = src.r0;
            dst.s0 = src.s0;
            dst.t0 = src.t0;
            dst.u0 = src.u0;
            dst.v0 = src.v0;
            dst.w0 = src.w0;
            dst.x0 = src.x0;
            dst.y0 = src.y0;
            dst.z0 = src.z0;
            dst.A0 = src.A0;
            dst.B0 = src.B0;
            dst.C0 = src.C0;
        }
    }

    /**
     * Built once, when the class is initialised, by Xd. Yd hands out this same instance on every
     * call.
     */
    private static final OsObjectSchemaInfo n1 = Xd();

    /**
     * Column keys for the row this proxy reads. Only X5 assigns it, from the column info held by
     * the context. The setter S0(Date) further down is a separate member with the same name.
     */
    private a_2 S0;
    /**
     * Realm, row and state of this proxy. It is null until X5 runs, and every accessor, equals and
     * hashCode dereference it. Inside method bodies the bare name always means this field, never
     * the getter T0().
     */
    private ProxyState<SheetItem> T0;
    /**
     * Cached list views, one per list column. Each is created on first use by its getter and
     * returned from then on. U0 and V0 hold the two Translation lists, W0 and X0 the two Tag
     * lists, and Y0 through m1 the remaining lists in schema order. Several share a name with an
     * unrelated getter: the field a1 holds phones while a1() returns tags, and the field k1 holds
     * productVariationsTypes while k1() returns originalLanguage.
     */
    private RealmList<Translation> U0;
    private RealmList<Translation> V0;
    private RealmList<Tag> W0;
    private RealmList<Tag> X0;
    private RealmList<Address2> Y0;
    private RealmList<Reference> Z0;
    private RealmList<SheetPhone> a1;
    private RealmList<SheetWebsite> b1;
    private RealmList<SheetPhoto> c1;
    private RealmList<SheetFile> d1;
    private RealmList<SheetSuggestion> e1;
    private RealmList<Tag2> f1;
    private RealmList<CategorySelection> g1;
    private RealmList<NamedLink> h1;
    private RealmList<Banner> i1;
    private RealmList<ImageSet> j1;
    private RealmList<Selection> k1;
    private RealmList<ContentBanner> l1;
    private RealmList<Event> m1;

    /**
     * Relies on T0 already being set when this body runs. In the code shown only X5 assigns T0,
     * and Zd and Ud load the BaseRealm.w context that X5 reads just before they call this
     * constructor.
     */
    j3_2() {
        T0.n();
    }

    /**
     * Inserts newObject as a new "Sheet" row and returns its proxy. The scalar columns are staged
     * in an OsObjectBuilder and the row is created from them. Only then are the list columns and
     * the ficheTechnique link filled, through the new proxy's own getters and its b2 setter.
     * update and limits are only passed on to the child copiers; unless the cache already holds
     * newObject, this method always inserts.
     */
    public static SheetItem Td(Realm realm, a_2 columnInfo, SheetItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> limits) {
        // The cache maps source objects to the proxies already produced during this copy. A hit
        // means newObject was handled earlier in the same walk, so its proxy is returned and no
        // second row is made.
        RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (SheetItem) realmObjectProxy;
        }

        j3_2 realmObject = null;

            // The builder is bound to the SheetItem table and receives limits unchanged.
            Table table = realm.a1(SheetItem.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, limits);

            // Scalar values are staged in schema order, and the builder method follows the Java
            // type of the value: u0 for String, N for boolean, a0 for the Float price, S for Date,
            // b0 for int and c0 for the only long, buttonFormId. The list columns and p0 are
            // skipped here and filled once the row exists.
            builder.u0(columnInfo.e, newObject.a());

            builder.u0(columnInfo.f, newObject.u1());

            builder.N(columnInfo.g, newObject.m());

            builder.u0(columnInfo.h, newObject.k1());

            builder.N(columnInfo.i, newObject.R0());

            builder.u0(columnInfo.j, newObject.c());

            builder.u0(columnInfo.k, newObject.b0());

            // Column l, titleTranslations, is skipped between k and m, as are all the other list
            // columns, because lists are attached after the row exists.
            builder.u0(columnInfo.m, newObject.m0());

            builder.u0(columnInfo.n, newObject.F1());

            builder.N(columnInfo.p, newObject.i6());

            builder.u0(columnInfo.q, newObject.T0());

            builder.u0(columnInfo.r, newObject.s8());

            builder.u0(columnInfo.s, newObject.p5());

            builder.u0(columnInfo.t, newObject.m5());

            builder.u0(columnInfo.u, newObject.w0());

            builder.u0(columnInfo.v, newObject.f1());

            builder.N(columnInfo.w, newObject.Q7());

            builder.N(columnInfo.x, newObject.D6());

            builder.u0(columnInfo.y, newObject.j8());

            builder.u0(columnInfo.z, newObject.la());

            builder.u0(columnInfo.A, newObject.a0());

            builder.a0(columnInfo.B, newObject.g0());

            builder.N(columnInfo.C, newObject.f2());

            builder.u0(columnInfo.D, newObject.sa());

            builder.N(columnInfo.E, newObject.f8());

            builder.u0(columnInfo.F, newObject.x8());

            builder.u0(columnInfo.G, newObject.f());

            builder.N(columnInfo.H, newObject.r1());

            builder.S(columnInfo.I, newObject.B0());

            builder.S(columnInfo.J, newObject.x0());

            builder.N(columnInfo.K, newObject.t9());

            builder.u0(columnInfo.L, newObject.L7());

            builder.u0(columnInfo.M, newObject.V5());

            builder.u0(columnInfo.N, newObject.K4());

            builder.b0(columnInfo.O, newObject.k4());

            builder.u0(columnInfo.P, newObject.y1());

            builder.b0(columnInfo.Q, newObject.k7());

            builder.N(columnInfo.R, newObject.r7());

            builder.N(columnInfo.S, newObject.q3());

            builder.u0(columnInfo.V, newObject.W2());

            builder.u0(columnInfo.W, newObject.Ia());

            builder.b0(columnInfo.X, newObject.B6());

            builder.c0(columnInfo.Y, newObject.D1());

            builder.S(columnInfo.Z, newObject.e0());

            builder.N(columnInfo.a0, newObject.y7());

            // n0 (buttonActionLinkId) sits between list columns in the schema. It is staged here,
            // after a0, while the lists around it wait for the second phase.
            builder.u0(columnInfo.n0, newObject.b6());

            builder.N(columnInfo.s0, newObject.Aa());

            builder.b0(columnInfo.t0, newObject.J4());

            builder.N(columnInfo.u0, newObject.u6());

            builder.N(columnInfo.v0, newObject.S8());

            builder.b0(columnInfo.w0, newObject.G9());

            builder.u0(columnInfo.x0, newObject.b5());

            builder.u0(columnInfo.y0, newObject.W1());

            builder.S(columnInfo.z0, newObject.j2());

            builder.u0(columnInfo.A0, newObject.v0());

            builder.u0(columnInfo.B0, newObject.ia());

            builder.N(columnInfo.C0, newObject.N8());

            // C0 produces the row, and Zd wraps it in a new proxy of this class.
            realmObject = Zd(realm, builder.C0());
            // Registered before any list is copied. A nested copy that reaches newObject again,
            // through the check at the top of this method or through Ud's own cache check, then
            // returns this proxy instead of inserting a duplicate.
            cache.put(newObject, realmObject);
        // titleTranslations items are created inside the new list rather than copied on their own.
        // A null source list leaves the column as the builder made it; otherwise the managed list
        // is cleared and refilled in source order.
        RealmList<Translation> titleTranslationsList = newObject.w1();
        if (titleTranslationsList != null) {
                RealmList<Translation> titleTranslationsRealmList = realmObject.w1();
                // Clearing first makes the result hold exactly the source items, whatever the list
                // held before.
                titleTranslationsRealmList.clear();
                for (int i = 0; i < titleTranslationsList.size(); i++) {
                    Translation titleTranslationsItem = titleTranslationsList.get(i);
                    // A Translation already in the cache has a parent from earlier in this copy,
                    // so it is rejected. For example, the same Translation placed twice in
                    // titleTranslations, or once in titleTranslations and once in
                    // bodyTranslations, is accepted the first time and throws
                    // IllegalArgumentException the second time. The row and the earlier items
                    // already exist by then.
                    Translation cachetitleTranslations = (Translation) cache.get(titleTranslationsItem);
                    if (cachetitleTranslations != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetitleTranslations.toString()");
                    } else {
                    // Embedded objects are created directly inside the parent's list
                    long objKey = titleTranslationsRealmList.t().l();
                    // The new key comes from the managed list itself, via t().l(). r4_2.lb
                    // receives the Translation table's v(objKey) result for that key.
                    r4_2 translationRealmProxy = r4_2.lb(realm, realm.a1(Translation.class).v(objKey));
                    // Cached before r4_2.nb runs, so if the same instance is met again in this
                    // walk, the check above rejects it.
                    cache.put(titleTranslationsItem, translationRealmProxy);
                    // r4_2.nb receives a fresh HashMap and an empty flag set instead of this
                    // method's cache and limits, so nothing it records reaches the outer cache.
                    r4_2.nb(realm, titleTranslationsItem, translationRealmProxy, new HashMap(), Collections.EMPTY_SET);
                    } 
                }
            }

        // bodyTranslations follows the same embedded rule as titleTranslations and uses the same
        // cache, which is why one Translation used in both lists fails.
        RealmList<Translation> bodyTranslationsList = newObject.V0();
        if (bodyTranslationsList != null) {
                RealmList<Translation> bodyTranslationsRealmList = realmObject.V0();
                bodyTranslationsRealmList.clear();
                for (int i = 0; i < bodyTranslationsList.size(); i++) {
                    Translation bodyTranslationsItem = bodyTranslationsList.get(i);
                    Translation cachebodyTranslations = (Translation) cache.get(bodyTranslationsItem);
                    if (cachebodyTranslations != null) {
                        throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachebodyTranslations.toString()");
                    } else {
                    long objKey = bodyTranslationsRealmList.t().l();
                    r4_2 translationRealmProxy = r4_2.lb(realm, realm.a1(Translation.class).v(objKey));
                    cache.put(bodyTranslationsItem, translationRealmProxy);
                    r4_2.nb(realm, bodyTranslationsItem, translationRealmProxy, new HashMap(), Collections.EMPTY_SET);
                    } 
                }
            }

        // groupsAllOf holds ordinary links, so a Tag already in the cache is linked as its cached
        // proxy instead of being rejected. Any other Tag goes to t1_2.eb with this call's update
        // flag, cache and limits, and the returned value is appended.
        RealmList<Tag> groupsAllOfList = newObject.z();
        if (groupsAllOfList != null) {
                RealmList<Tag> groupsAllOfRealmList = realmObject.z();
                groupsAllOfRealmList.clear();
                for (int i = 0; i < groupsAllOfList.size(); i++) {
                    Tag groupsAllOfItem = groupsAllOfList.get(i);
                    Tag cachegroupsAllOf = (Tag) cache.get(groupsAllOfItem);
                    if (cachegroupsAllOf != null) {
                        groupsAllOfRealmList.add(cachegroupsAllOf);
                    } else {
                        groupsAllOfRealmList.add(t1_2.eb(realm, (t1_2.a_2) realm.a0().f(Tag.class), groupsAllOfItem, update, cache, limits));
                    }
                }
            }

        // Same pattern for groupsOneOf: it reads the source through C(), writes into the new row's
        // C() list and uses the same Tag copier.
        RealmList<Tag> groupsOneOfList = newObject.C();
        if (groupsOneOfList != null) {
                RealmList<Tag> groupsOneOfRealmList = realmObject.C();
                groupsOneOfRealmList.clear();
                for (int i = 0; i < groupsOneOfList.size(); i++) {
                    Tag groupsOneOfItem = groupsOneOfList.get(i);
                    Tag cachegroupsOneOf = (Tag) cache.get(groupsOneOfItem);
                    if (cachegroupsOneOf != null) {
                        groupsOneOfRealmList.add(cachegroupsOneOf);
                    } else {
                        groupsOneOfRealmList.add(t1_2.eb(realm, (t1_2.a_2) realm.a0().f(Tag.class), groupsOneOfItem, update, cache, limits));
                    }
                }
            }

        // addresses holds Address2 items, declared in the schema as "SheetAddress"; uncached items
        // are copied through l2_2.tb.
        RealmList<Address2> addressesList = newObject.M5();
        if (addressesList != null) {
                RealmList<Address2> addressesRealmList = realmObject.M5();
                addressesRealmList.clear();
                for (int i = 0; i < addressesList.size(); i++) {
                    Address2 addressesItem = addressesList.get(i);
                    Address2 cacheaddresses = (Address2) cache.get(addressesItem);
                    if (cacheaddresses != null) {
                        addressesRealmList.add(cacheaddresses);
                    } else {
                        addressesRealmList.add(l2_2.tb(realm, (l2_2.a_2) realm.a0().f(Address2.class), addressesItem, update, cache, limits));
                    }
                }
            }

        // mails uses the Java type Reference, while the schema names the linked class "SheetMail";
        // uncached items go to x2_2.hb.
        RealmList<Reference> mailsList = newObject.Y1();
        if (mailsList != null) {
                RealmList<Reference> mailsRealmList = realmObject.Y1();
                mailsRealmList.clear();
                for (int i = 0; i < mailsList.size(); i++) {
                    Reference mailsItem = mailsList.get(i);
                    Reference cachemails = (Reference) cache.get(mailsItem);
                    if (cachemails != null) {
                        mailsRealmList.add(cachemails);
                    } else {
                        mailsRealmList.add(x2_2.hb(realm, (x2_2.a_2) realm.a0().f(Reference.class), mailsItem, update, cache, limits));
                    }
                }
            }

        // phones holds SheetPhone items; uncached ones go to b3_2.hb with the same cache and
        // limits.
        RealmList<SheetPhone> phonesList = newObject.v6();
        if (phonesList != null) {
                RealmList<SheetPhone> phonesRealmList = realmObject.v6();
                phonesRealmList.clear();
                for (int i = 0; i < phonesList.size(); i++) {
                    SheetPhone phonesItem = phonesList.get(i);
                    SheetPhone cachephones = (SheetPhone) cache.get(phonesItem);
                    if (cachephones != null) {
                        phonesRealmList.add(cachephones);
                    } else {
                        phonesRealmList.add(b3_2.hb(realm, (b3_2.a_2) realm.a0().f(SheetPhone.class), phonesItem, update, cache, limits));
                    }
                }
            }

        // websites holds SheetWebsite items; uncached ones go to n3_2.lb.
        RealmList<SheetWebsite> websitesList = newObject.k5();
        if (websitesList != null) {
                RealmList<SheetWebsite> websitesRealmList = realmObject.k5();
                websitesRealmList.clear();
                for (int i = 0; i < websitesList.size(); i++) {
                    SheetWebsite websitesItem = websitesList.get(i);
                    SheetWebsite cachewebsites = (SheetWebsite) cache.get(websitesItem);
                    if (cachewebsites != null) {
                        websitesRealmList.add(cachewebsites);
                    } else {
                        websitesRealmList.add(n3_2.lb(realm, (n3_2.a_2) realm.a0().f(SheetWebsite.class), websitesItem, update, cache, limits));
                    }
                }
            }

        // photos holds SheetPhoto items; uncached ones go to d3_2.rb.
        RealmList<SheetPhoto> photosList = newObject.r4();
        if (photosList != null) {
                RealmList<SheetPhoto> photosRealmList = realmObject.r4();
                photosRealmList.clear();
                for (int i = 0; i < photosList.size(); i++) {
                    SheetPhoto photosItem = photosList.get(i);
                    SheetPhoto cachephotos = (SheetPhoto) cache.get(photosItem);
                    if (cachephotos != null) {
                        photosRealmList.add(cachephotos);
                    } else {
                        photosRealmList.add(d3_2.rb(realm, (d3_2.a_2) realm.a0().f(SheetPhoto.class), photosItem, update, cache, limits));
                    }
                }
            }

        // files holds SheetFile items; uncached ones go to v2_2.lb.
        RealmList<SheetFile> filesList = newObject.Y5();
        if (filesList != null) {
                RealmList<SheetFile> filesRealmList = realmObject.Y5();
                filesRealmList.clear();
                for (int i = 0; i < filesList.size(); i++) {
                    SheetFile filesItem = filesList.get(i);
                    SheetFile cachefiles = (SheetFile) cache.get(filesItem);
                    if (cachefiles != null) {
                        filesRealmList.add(cachefiles);
                    } else {
                        filesRealmList.add(v2_2.lb(realm, (v2_2.a_2) realm.a0().f(SheetFile.class), filesItem, update, cache, limits));
                    }
                }
            }

        // suggestions holds SheetSuggestion items; uncached ones go to l3_2.gb.
        RealmList<SheetSuggestion> suggestionsList = newObject.A2();
        if (suggestionsList != null) {
                RealmList<SheetSuggestion> suggestionsRealmList = realmObject.A2();
                suggestionsRealmList.clear();
                for (int i = 0; i < suggestionsList.size(); i++) {
                    SheetSuggestion suggestionsItem = suggestionsList.get(i);
                    SheetSuggestion cachesuggestions = (SheetSuggestion) cache.get(suggestionsItem);
                    if (cachesuggestions != null) {
                        suggestionsRealmList.add(cachesuggestions);
                    } else {
                        suggestionsRealmList.add(l3_2.gb(realm, (l3_2.a_2) realm.a0().f(SheetSuggestion.class), suggestionsItem, update, cache, limits));
                    }
                }
            }

        // tags holds Tag2 items, declared as "TaxonomyTag", and is separate from the two Tag lists
        // above; uncached items go to f4_2.mb.
        RealmList<Tag2> tagsList = newObject.a1();
        if (tagsList != null) {
                RealmList<Tag2> tagsRealmList = realmObject.a1();
                tagsRealmList.clear();
                for (int i = 0; i < tagsList.size(); i++) {
                    Tag2 tagsItem = tagsList.get(i);
                    Tag2 cachetags = (Tag2) cache.get(tagsItem);
                    if (cachetags != null) {
                        tagsRealmList.add(cachetags);
                    } else {
                        tagsRealmList.add(f4_2.mb(realm, (f4_2.a_2) realm.a0().f(Tag2.class), tagsItem, update, cache, limits));
                    }
                }
            }

        // sheetCategories holds CategorySelection items, declared as "SheetCategory"; uncached
        // items go to t2_2.gb.
        RealmList<CategorySelection> sheetCategoriesList = newObject.A4();
        if (sheetCategoriesList != null) {
                RealmList<CategorySelection> sheetCategoriesRealmList = realmObject.A4();
                sheetCategoriesRealmList.clear();
                for (int i = 0; i < sheetCategoriesList.size(); i++) {
                    CategorySelection sheetCategoriesItem = sheetCategoriesList.get(i);
                    CategorySelection cachesheetCategories = (CategorySelection) cache.get(sheetCategoriesItem);
                    if (cachesheetCategories != null) {
                        sheetCategoriesRealmList.add(cachesheetCategories);
                    } else {
                        sheetCategoriesRealmList.add(t2_2.gb(realm, (t2_2.a_2) realm.a0().f(CategorySelection.class), sheetCategoriesItem, update, cache, limits));
                    }
                }
            }

        // buttonActionFiles holds NamedLink items, declared as "SheetButtonActionFile"; uncached
        // items go to n2_2.gb.
        RealmList<NamedLink> buttonActionFilesList = newObject.T7();
        if (buttonActionFilesList != null) {
                RealmList<NamedLink> buttonActionFilesRealmList = realmObject.T7();
                buttonActionFilesRealmList.clear();
                for (int i = 0; i < buttonActionFilesList.size(); i++) {
                    NamedLink buttonActionFilesItem = buttonActionFilesList.get(i);
                    NamedLink cachebuttonActionFiles = (NamedLink) cache.get(buttonActionFilesItem);
                    if (cachebuttonActionFiles != null) {
                        buttonActionFilesRealmList.add(cachebuttonActionFiles);
                    } else {
                        buttonActionFilesRealmList.add(n2_2.gb(realm, (n2_2.a_2) realm.a0().f(NamedLink.class), buttonActionFilesItem, update, cache, limits));
                    }
                }
            }

        // buttonQuizzAnswers holds Banner items, declared as "SheetButtonQuizzAnswer"; uncached
        // items go to r2_2.ib.
        RealmList<Banner> buttonQuizzAnswersList = newObject.I6();
        if (buttonQuizzAnswersList != null) {
                RealmList<Banner> buttonQuizzAnswersRealmList = realmObject.I6();
                buttonQuizzAnswersRealmList.clear();
                for (int i = 0; i < buttonQuizzAnswersList.size(); i++) {
                    Banner buttonQuizzAnswersItem = buttonQuizzAnswersList.get(i);
                    Banner cachebuttonQuizzAnswers = (Banner) cache.get(buttonQuizzAnswersItem);
                    if (cachebuttonQuizzAnswers != null) {
                        buttonQuizzAnswersRealmList.add(cachebuttonQuizzAnswers);
                    } else {
                        buttonQuizzAnswersRealmList.add(r2_2.ib(realm, (r2_2.a_2) realm.a0().f(Banner.class), buttonQuizzAnswersItem, update, cache, limits));
                    }
                }
            }

        // buttonGameImages holds ImageSet items, declared as "SheetButtonGameImage"; uncached
        // items go to p2_2.ib.
        RealmList<ImageSet> buttonGameImagesList = newObject.Z8();
        if (buttonGameImagesList != null) {
                RealmList<ImageSet> buttonGameImagesRealmList = realmObject.Z8();
                buttonGameImagesRealmList.clear();
                for (int i = 0; i < buttonGameImagesList.size(); i++) {
                    ImageSet buttonGameImagesItem = buttonGameImagesList.get(i);
                    ImageSet cachebuttonGameImages = (ImageSet) cache.get(buttonGameImagesItem);
                    if (cachebuttonGameImages != null) {
                        buttonGameImagesRealmList.add(cachebuttonGameImages);
                    } else {
                        buttonGameImagesRealmList.add(p2_2.ib(realm, (p2_2.a_2) realm.a0().f(ImageSet.class), buttonGameImagesItem, update, cache, limits));
                    }
                }
            }

        // productVariationsTypes holds Selection items, declared as "SheetProductVariationType";
        // uncached items go to h3_2.hb.
        RealmList<Selection> productVariationsTypesList = newObject.C4();
        if (productVariationsTypesList != null) {
                RealmList<Selection> productVariationsTypesRealmList = realmObject.C4();
                productVariationsTypesRealmList.clear();
                for (int i = 0; i < productVariationsTypesList.size(); i++) {
                    Selection productVariationsTypesItem = productVariationsTypesList.get(i);
                    Selection cacheproductVariationsTypes = (Selection) cache.get(productVariationsTypesItem);
                    if (cacheproductVariationsTypes != null) {
                        productVariationsTypesRealmList.add(cacheproductVariationsTypes);
                    } else {
                        productVariationsTypesRealmList.add(h3_2.hb(realm, (h3_2.a_2) realm.a0().f(Selection.class), productVariationsTypesItem, update, cache, limits));
                    }
                }
            }

        // Unlike the lists, a null ficheTechnique is written as null through b2. A cached Layout
        // is reused, and any other Layout is copied by j4_2.eb first.
        Layout ficheTechniqueObj = newObject.n8();
        if (ficheTechniqueObj == null) {
                // The value goes through this proxy's own b2 setter, so the rules of that setter,
                // shown further down, apply here too.
                realmObject.b2(null);
        } else {
            Layout cacheficheTechnique = (Layout) cache.get(ficheTechniqueObj);
            if (cacheficheTechnique != null) {
                realmObject.b2(cacheficheTechnique);
            } else {
                realmObject.b2(j4_2.eb(realm, (j4_2.a_2) realm.a0().f(Layout.class), ficheTechniqueObj, update, cache, limits));
            }
        }

        // ads holds ContentBanner items, declared as "Ad"; uncached items go to r0_2.Nb.
        RealmList<ContentBanner> adsList = newObject.o1();
        if (adsList != null) {
                RealmList<ContentBanner> adsRealmList = realmObject.o1();
                adsRealmList.clear();
                for (int i = 0; i < adsList.size(); i++) {
                    ContentBanner adsItem = adsList.get(i);
                    ContentBanner cacheads = (ContentBanner) cache.get(adsItem);
                    if (cacheads != null) {
                        adsRealmList.add(cacheads);
                    } else {
                        adsRealmList.add(r0_2.Nb(realm, (r0_2.a_2) realm.a0().f(ContentBanner.class), adsItem, update, cache, limits));
                    }
                }
            }

        // occurrences holds Event items, declared as "SheetOccurrence"; uncached items go to
        // z2_2.mb.
        RealmList<Event> occurrencesList = newObject.z3();
        if (occurrencesList != null) {
                RealmList<Event> occurrencesRealmList = realmObject.z3();
                occurrencesRealmList.clear();
                for (int i = 0; i < occurrencesList.size(); i++) {
                    Event occurrencesItem = occurrencesList.get(i);
                    Event cacheoccurrences = (Event) cache.get(occurrencesItem);
                    if (cacheoccurrences != null) {
                        occurrencesRealmList.add(cacheoccurrences);
                    } else {
                        occurrencesRealmList.add(z2_2.mb(realm, (z2_2.a_2) realm.a0().f(Event.class), occurrencesItem, update, cache, limits));
                    }
                }
            }

        // The returned proxy is the one registered in the cache right after the row was created.
        return realmObject;
    }

    /**
     * Entry point for copying a SheetItem into realm, inserting or updating by "id". A proxy that
     * already belongs to a realm with the same n and path is returned as is, while one whose realm
     * has a different n is rejected. Otherwise, when update is set and a row already holds
     * object.a() as its id, that row is wrapped and overwritten by ae; in every other case Td
     * inserts a new row. The result may therefore be object itself, a cached proxy or a new proxy.
     */
    public static SheetItem Ud(Realm realm, a_2 columnInfo, SheetItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> limits) {
        // Only proxies for which RealmObject.Ra is false and whose W8().f() is non-null reach the
        // realm comparisons below. Everything else goes straight to the cache check.
        if (object instanceof RealmObjectProxy) {
            if (!RealmObject.Ra(object)) {
                RealmObjectProxy existingRealmObjectProxy = (RealmObjectProxy) object;
                if (existingRealmObjectProxy.W8().f() != null) {
                    BaseRealm baseRealm = existingRealmObjectProxy.W8().f();
                    // An object whose realm has a different n cannot be copied; the message ties n
                    // to the owning thread.
                    if (baseRealm.n != realm.n) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    } else if (baseRealm.getPath().equals(realm.getPath())) {
                        return object;
                    }
                }
            }
        }
        // Fetched before the cache check because the update branch uses it to hand the found row
        // to the proxy it constructs.
        final BaseRealm.RealmObjectContext threadContext = BaseRealm.w.get();
        // A hit returns the proxy produced earlier in this walk, so a SheetItem reachable twice in
        // one graph is written once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SheetItem) cachedRealmObject;
        }

        j3_2 realmObject = null;
        // canUpdate starts from update and drops to false when no row has the key. That routes the
        // call to Td.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a1(SheetItem.class);
            long pkColumnIndex = columnInfo.e;
            String value = object.a();
            // Looks up the row whose "id" column equals the object's id; the value -1 marks no
            // match.
            long rowIndex = table.h(pkColumnIndex, value);
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // Loads realm, the existing row and columnInfo into the context so that the
                    // proxy constructed next binds to them.
                    threadContext.g(realm, table.v(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new j3_2();
                    // Cached before ae runs, so later lookups of object in this walk return this
                    // proxy.
                    cache.put(object, realmObject);
                } finally {
                    // Runs in finally, so the context is reset even if constructing the proxy
                    // throws, and the next construction does not see this row's data.
                    threadContext.a();
                }
            }
        }

        // ae overwrites every column of the found row from object, lists included; Td inserts a
        // new row.
        return (canUpdate) ? ae(realm, columnInfo, realmObject, object, cache, limits)
            : Td(realm, columnInfo, object, update, cache, limits);
    }

    /**
     * Builds an unmanaged SheetItem holding the values of realmObject, following links down to
     * maxDepth. Scalars are copied at every depth, while each list is copied only when
     * currentDepth is below maxDepth. cache maps each managed object to its copy together with the
     * smallest depth at which it was reached. For example, with maxDepth 1 the root at depth 0
     * gets all its lists, and each Tag in groupsAllOf is handed to t1_2.gb with depth 1.
     */
    public static SheetItem Wd(SheetItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A depth past maxDepth or a null source gives null. The list loops below append whatever
        // the item copiers return, so a null from them becomes a null entry.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SheetItem unmanagedObject;
        // On a first visit a new, empty SheetItem is cached with this depth before any field is
        // copied. A cycle back to realmObject then finds this copy instead of recursing without
        // end.
        if (cachedObject == null) {
            unmanagedObject = new SheetItem();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth already has at least as many levels
            // filled, so it is returned unchanged. For example, an object cached at depth 1 and
            // met again at depth 2 returns its copy, because 2 >= 1.
            if (currentDepth >= cachedObject.a) {
                return (SheetItem) cachedObject.b;
            }
            // The object is met at a shallower depth than before, so the same instance is reused,
            // its recorded depth is lowered, and the copies below overwrite its fields so that
            // links cut off earlier get filled. For example, an object cached at depth 3 with
            // maxDepth 3 has null lists; met again at depth 1, it gets its lists copied with depth
            // 2.
            unmanagedObject = (SheetItem) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // Scalars go through the SheetItem setters of the unmanaged object, in the order of their
        // schema position up to titleSearch.
        unmanagedObject.g(realmObject.a());
        unmanagedObject.q1(realmObject.u1());
        unmanagedObject.i(realmObject.m());
        unmanagedObject.J0(realmObject.k1());
        unmanagedObject.K0(realmObject.R0());
        unmanagedObject.b(realmObject.c());
        unmanagedObject.U(realmObject.b0());
        // At maxDepth a list is set to null rather than to an empty list. On the copy, null
        // therefore means the level was cut off, while an empty list means the stored list was
        // empty.
        if (currentDepth == maxDepth) {
            unmanagedObject.m1(null);
        } else {
            RealmList<Translation> managedtitleTranslationsList = realmObject.w1();
            RealmList<Translation> unmanagedtitleTranslationsList = new RealmList<Translation>();
            unmanagedObject.m1(unmanagedtitleTranslationsList);
            // Each item is handed to r4_2.ib with depth currentDepth + 1 and the same cache, and
            // its result is appended in source order.
            int nextDepth = currentDepth + 1;
            int size = managedtitleTranslationsList.size();
            for (int i = 0; i < size; i++) {
                Translation item = managedtitleTranslationsList.get(i);
                Translation unmanagedItem = r4_2.ib(item, nextDepth, maxDepth, cache);
                unmanagedtitleTranslationsList.add(unmanagedItem);
            }
        }
        unmanagedObject.S(realmObject.m0());
        unmanagedObject.V2(realmObject.F1());
        if (currentDepth == maxDepth) {
            unmanagedObject.C0(null);
        } else {
            RealmList<Translation> manageedbodyTranslationsList = realmObject.V0();
            RealmList<Translation> unmanageedbodyTranslationsList = new RealmList<Translation>();
            unmanagedObject.C0(unmanageedbodyTranslationsList);
            int nextDepth = currentDepth + 1;
            int size = manageedbodyTranslationsList.size();
            for (int i = 0; i < size; i++) {
                Translation item = manageedbodyTranslationsList.get(i);
                Translation unmanageedItem = r4_2.ib(item, nextDepth, maxDepth, cache);
                unmanageedbodyTranslationsList.add(unmanageedItem);
            }
        }
        // From associated through hiddenFromAgenda the scalars are copied in schema order, between
        // the two Translation lists and the Tag lists.
        unmanagedObject.R6(realmObject.i6());
        unmanagedObject.O0(realmObject.T0());
        unmanagedObject.s7(realmObject.s8());
        unmanagedObject.ja(realmObject.p5());
        unmanagedObject.b8(realmObject.m5());
        unmanagedObject.N0(realmObject.w0());
        unmanagedObject.i1(realmObject.f1());
        unmanagedObject.F7(realmObject.Q7());
        unmanagedObject.N1(realmObject.D6());
        unmanagedObject.l7(realmObject.j8());
        unmanagedObject.m4(realmObject.la());
        unmanagedObject.c0(realmObject.a0());
        unmanagedObject.Z1(realmObject.g0());
        unmanagedObject.Y7(realmObject.f2());
        unmanagedObject.H7(realmObject.sa());
        unmanagedObject.X8(realmObject.f8());
        unmanagedObject.E8(realmObject.x8());
        unmanagedObject.k(realmObject.f());
        unmanagedObject.d1(realmObject.r1());
        unmanagedObject.S0(realmObject.B0());
        unmanagedObject.M0(realmObject.x0());
        unmanagedObject.f7(realmObject.t9());
        unmanagedObject.ma(realmObject.L7());
        unmanagedObject.Y4(realmObject.V5());
        unmanagedObject.t4(realmObject.K4());
        unmanagedObject.z8(realmObject.k4());
        unmanagedObject.x2(realmObject.y1());
        unmanagedObject.P7(realmObject.k7());
        unmanagedObject.C3(realmObject.r7());
        unmanagedObject.E4(realmObject.q3());
        if (currentDepth == maxDepth) {
            unmanagedObject.R(null);
        } else {
            // groupsAllOf items go to t1_2.gb one level deeper, with the shared cache.
            RealmList<Tag> manageedgroupsAllOfList = realmObject.z();
            RealmList<Tag> unmanageedgroupsAllOfList = new RealmList<Tag>();
            unmanagedObject.R(unmanageedgroupsAllOfList);
            int nextDepth = currentDepth + 1;
            int size = manageedgroupsAllOfList.size();
            for (int i = 0; i < size; i++) {
                Tag item = manageedgroupsAllOfList.get(i);
                Tag unmanageedItem = t1_2.gb(item, nextDepth, maxDepth, cache);
                unmanageedgroupsAllOfList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.F(null);
        } else {
            // groupsOneOf uses t1_2.gb as well. With one cache for both lists, a Tag in both lists
            // is looked up under the same key in each.
            RealmList<Tag> manageedgroupsOneOfList = realmObject.C();
            RealmList<Tag> unmanageedgroupsOneOfList = new RealmList<Tag>();
            unmanagedObject.F(unmanageedgroupsOneOfList);
            int nextDepth = currentDepth + 1;
            int size = manageedgroupsOneOfList.size();
            for (int i = 0; i < size; i++) {
                Tag item = manageedgroupsOneOfList.get(i);
                Tag unmanageedItem = t1_2.gb(item, nextDepth, maxDepth, cache);
                unmanageedgroupsOneOfList.add(unmanageedItem);
            }
        }
        // The audio fields, the long buttonFormId, created and buttonMapShowUser follow here,
        // matching their schema position between groupsOneOf and addresses.
        unmanagedObject.x6(realmObject.W2());
        unmanagedObject.s2(realmObject.Ia());
        unmanagedObject.r8(realmObject.B6());
        unmanagedObject.h7(realmObject.D1());
        unmanagedObject.Y(realmObject.e0());
        unmanagedObject.j4(realmObject.y7());
        if (currentDepth == maxDepth) {
            unmanagedObject.C9(null);
        } else {
            // addresses items are copied by l2_2.vb; the other lists below follow the same
            // pattern, each with its own item copier.
            RealmList<Address2> manageedaddressesList = realmObject.M5();
            RealmList<Address2> unmanageedaddressesList = new RealmList<Address2>();
            unmanagedObject.C9(unmanageedaddressesList);
            int nextDepth = currentDepth + 1;
            int size = manageedaddressesList.size();
            for (int i = 0; i < size; i++) {
                Address2 item = manageedaddressesList.get(i);
                Address2 unmanageedItem = l2_2.vb(item, nextDepth, maxDepth, cache);
                unmanageedaddressesList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.E2(null);
        } else {
            // mails items are copied by x2_2.jb.
            RealmList<Reference> manageedmailsList = realmObject.Y1();
            RealmList<Reference> unmanageedmailsList = new RealmList<Reference>();
            unmanagedObject.E2(unmanageedmailsList);
            int nextDepth = currentDepth + 1;
            int size = manageedmailsList.size();
            for (int i = 0; i < size; i++) {
                Reference item = manageedmailsList.get(i);
                Reference unmanageedItem = x2_2.jb(item, nextDepth, maxDepth, cache);
                unmanageedmailsList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.k8(null);
        } else {
            // phones items are copied by b3_2.jb.
            RealmList<SheetPhone> manageedphonesList = realmObject.v6();
            RealmList<SheetPhone> unmanageedphonesList = new RealmList<SheetPhone>();
            unmanagedObject.k8(unmanageedphonesList);
            int nextDepth = currentDepth + 1;
            int size = manageedphonesList.size();
            for (int i = 0; i < size; i++) {
                SheetPhone item = manageedphonesList.get(i);
                SheetPhone unmanageedItem = b3_2.jb(item, nextDepth, maxDepth, cache);
                unmanageedphonesList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.I1(null);
        } else {
            // websites items are copied by n3_2.nb.
            RealmList<SheetWebsite> manageedwebsitesList = realmObject.k5();
            RealmList<SheetWebsite> unmanageedwebsitesList = new RealmList<SheetWebsite>();
            unmanagedObject.I1(unmanageedwebsitesList);
            int nextDepth = currentDepth + 1;
            int size = manageedwebsitesList.size();
            for (int i = 0; i < size; i++) {
                SheetWebsite item = manageedwebsitesList.get(i);
                SheetWebsite unmanageedItem = n3_2.nb(item, nextDepth, maxDepth, cache);
                unmanageedwebsitesList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.V9(null);
        } else {
            // photos items are copied by d3_2.tb.
            RealmList<SheetPhoto> manageedphotosList = realmObject.r4();
            RealmList<SheetPhoto> unmanageedphotosList = new RealmList<SheetPhoto>();
            unmanagedObject.V9(unmanageedphotosList);
            int nextDepth = currentDepth + 1;
            int size = manageedphotosList.size();
            for (int i = 0; i < size; i++) {
                SheetPhoto item = manageedphotosList.get(i);
                SheetPhoto unmanageedItem = d3_2.tb(item, nextDepth, maxDepth, cache);
                unmanageedphotosList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.T1(null);
        } else {
            // files items are copied by v2_2.nb.
            RealmList<SheetFile> manageedfilesList = realmObject.Y5();
            RealmList<SheetFile> unmanageedfilesList = new RealmList<SheetFile>();
            unmanagedObject.T1(unmanageedfilesList);
            int nextDepth = currentDepth + 1;
            int size = manageedfilesList.size();
            for (int i = 0; i < size; i++) {
                SheetFile item = manageedfilesList.get(i);
                SheetFile unmanageedItem = v2_2.nb(item, nextDepth, maxDepth, cache);
                unmanageedfilesList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.u4(null);
        } else {
            // suggestions items are copied by l3_2.ib.
            RealmList<SheetSuggestion> manageedsuggestionsList = realmObject.A2();
            RealmList<SheetSuggestion> unmanageedsuggestionsList = new RealmList<SheetSuggestion>();
            unmanagedObject.u4(unmanageedsuggestionsList);
            int nextDepth = currentDepth + 1;
            int size = manageedsuggestionsList.size();
            for (int i = 0; i < size; i++) {
                SheetSuggestion item = manageedsuggestionsList.get(i);
                SheetSuggestion unmanageedItem = l3_2.ib(item, nextDepth, maxDepth, cache);
                unmanageedsuggestionsList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.L0(null);
        } else {
            // tags items, of type Tag2, are copied by f4_2.ob.
            RealmList<Tag2> manageedtagsList = realmObject.a1();
            RealmList<Tag2> unmanageedtagsList = new RealmList<Tag2>();
            unmanagedObject.L0(unmanageedtagsList);
            int nextDepth = currentDepth + 1;
            int size = manageedtagsList.size();
            for (int i = 0; i < size; i++) {
                Tag2 item = manageedtagsList.get(i);
                Tag2 unmanageedItem = f4_2.ob(item, nextDepth, maxDepth, cache);
                unmanageedtagsList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.s4(null);
        } else {
            // sheetCategories items are copied by t2_2.ib.
            RealmList<CategorySelection> manageedsheetCategoriesList = realmObject.A4();
            RealmList<CategorySelection> unmanageedsheetCategoriesList = new RealmList<CategorySelection>();
            unmanagedObject.s4(unmanageedsheetCategoriesList);
            int nextDepth = currentDepth + 1;
            int size = manageedsheetCategoriesList.size();
            for (int i = 0; i < size; i++) {
                CategorySelection item = manageedsheetCategoriesList.get(i);
                CategorySelection unmanageedItem = t2_2.ib(item, nextDepth, maxDepth, cache);
                unmanageedsheetCategoriesList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.y4(null);
        } else {
            // buttonActionFiles items are copied by n2_2.ib.
            RealmList<NamedLink> manageedbuttonActionFilesList = realmObject.T7();
            RealmList<NamedLink> unmanageedbuttonActionFilesList = new RealmList<NamedLink>();
            unmanagedObject.y4(unmanageedbuttonActionFilesList);
            int nextDepth = currentDepth + 1;
            int size = manageedbuttonActionFilesList.size();
            for (int i = 0; i < size; i++) {
                NamedLink item = manageedbuttonActionFilesList.get(i);
                NamedLink unmanageedItem = n2_2.ib(item, nextDepth, maxDepth, cache);
                unmanageedbuttonActionFilesList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.X3(null);
        } else {
            // buttonQuizzAnswers items are copied by r2_2.kb.
            RealmList<Banner> manageedbuttonQuizzAnswersList = realmObject.I6();
            RealmList<Banner> unmanageedbuttonQuizzAnswersList = new RealmList<Banner>();
            unmanagedObject.X3(unmanageedbuttonQuizzAnswersList);
            int nextDepth = currentDepth + 1;
            int size = manageedbuttonQuizzAnswersList.size();
            for (int i = 0; i < size; i++) {
                Banner item = manageedbuttonQuizzAnswersList.get(i);
                Banner unmanageedItem = r2_2.kb(item, nextDepth, maxDepth, cache);
                unmanageedbuttonQuizzAnswersList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.g7(null);
        } else {
            // buttonGameImages items are copied by p2_2.kb.
            RealmList<ImageSet> manageedbuttonGameImagesList = realmObject.Z8();
            RealmList<ImageSet> unmanageedbuttonGameImagesList = new RealmList<ImageSet>();
            unmanagedObject.g7(unmanageedbuttonGameImagesList);
            int nextDepth = currentDepth + 1;
            int size = manageedbuttonGameImagesList.size();
            for (int i = 0; i < size; i++) {
                ImageSet item = manageedbuttonGameImagesList.get(i);
                ImageSet unmanageedItem = p2_2.kb(item, nextDepth, maxDepth, cache);
                unmanageedbuttonGameImagesList.add(unmanageedItem);
            }
        }
        // buttonActionLinkId is a scalar between the list columns, so it is copied here at every
        // depth.
        unmanagedObject.o6(realmObject.b6());
        if (currentDepth == maxDepth) {
            unmanagedObject.u5(null);
        } else {
            // productVariationsTypes items are copied by h3_2.jb.
            RealmList<Selection> manageedproductVariationsTypesList = realmObject.C4();
            RealmList<Selection> unmanageedproductVariationsTypesList = new RealmList<Selection>();
            unmanagedObject.u5(unmanageedproductVariationsTypesList);
            int nextDepth = currentDepth + 1;
            int size = manageedproductVariationsTypesList.size();
            for (int i = 0; i < size; i++) {
                Selection item = manageedproductVariationsTypesList.get(i);
                Selection unmanageedItem = h3_2.jb(item, nextDepth, maxDepth, cache);
                unmanageedproductVariationsTypesList.add(unmanageedItem);
            }
        }
        // Declared in the outer scope for the remaining link columns. ficheTechnique and the two
        // lists after it all use this value.
        int nextDepth = currentDepth + 1;

        // ficheTechnique is passed to j4_2.gb with no maxDepth test here. At maxDepth it receives
        // maxDepth + 1, and its result is stored as is.
        Layout managedficheTechniqueObj = realmObject.n8();

            unmanagedObject.b2(
                    j4_2.gb(managedficheTechniqueObj, nextDepth, maxDepth, cache));
        if (currentDepth == maxDepth) {
            unmanagedObject.p0(null);
        } else {
            // ads items are copied by r0_2.Pb with the outer nextDepth.
            RealmList<ContentBanner> manageedadsList = realmObject.o1();
            RealmList<ContentBanner> unmanageedadsList = new RealmList<ContentBanner>();
            unmanagedObject.p0(unmanageedadsList);
            int size = manageedadsList.size();
            for (int i = 0; i < size; i++) {
                ContentBanner item = manageedadsList.get(i);
                ContentBanner unmanageedItem = r0_2.Pb(item, nextDepth, maxDepth, cache);
                unmanageedadsList.add(unmanageedItem);
            }
        }
        if (currentDepth == maxDepth) {
            unmanagedObject.R5(null);
        } else {
            // occurrences items are copied by z2_2.ob with the outer nextDepth.
            RealmList<Event> manageedoccurrencesList = realmObject.z3();
            RealmList<Event> unmanageedoccurrencesList = new RealmList<Event>();
            unmanagedObject.R5(unmanageedoccurrencesList);
            int size = manageedoccurrencesList.size();
            for (int i = 0; i < size; i++) {
                Event item = manageedoccurrencesList.get(i);
                Event unmanageedItem = z2_2.ob(item, nextDepth, maxDepth, cache);
                unmanageedoccurrencesList.add(unmanageedItem);
            }
        }
        // The trailing scalars, focus through addressesHidden, come after the links, again in
        // schema order.
        unmanagedObject.I7(realmObject.Aa());
        unmanagedObject.f5(realmObject.J4());
        unmanagedObject.o9(realmObject.u6());
        unmanagedObject.p9(realmObject.S8());
        unmanagedObject.a9(realmObject.G9());
        unmanagedObject.P8(realmObject.b5());
        unmanagedObject.a2(realmObject.W1());
        unmanagedObject.v8(realmObject.j2());
        unmanagedObject.P0(realmObject.v0());
        unmanagedObject.c8(realmObject.ia());
        unmanagedObject.U1(realmObject.N8());
        // The returned instance is the one that the cache holds for realmObject.
        return unmanagedObject;
    }

    /**
     * Wraps row in a new proxy. The context is loaded with realm, row and the SheetItem column
     * info from realm.a0(), so the proxy created next can pick them up in X5. a() then resets the
     * context.
     */
    static j3_2 Zd(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext threadContext = BaseRealm.w.get();
        threadContext.g(realm, row, realm.a0().f(SheetItem.class), false, Collections.<String> emptyList());
        j3_2 obj = new j3_2();
        threadContext.a();
        return obj;
    }

    /**
     * Overwrites the row behind realmObject with every value of newObject and returns realmObject.
     * All columns, lists included, are staged in one OsObjectBuilder and applied by E0, whereas Td
     * creates the row first and attaches the lists afterwards. A list that is null on newObject is
     * staged as an empty list, and a null ficheTechnique is staged with o0. Child objects are
     * copied with update forced to true, whatever the caller passed to Ud.
     */
    static SheetItem ae(Realm realm, a_2 columnInfo, SheetItem realmObject, SheetItem newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> importFilters) {
        Table table = realm.a1(SheetItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, importFilters);

        // The id is staged with the same value that Ud looked up, so the primary key keeps its
        // value.
        builder.u0(columnInfo.e, newObject.a());

        builder.u0(columnInfo.f, newObject.u1());

        builder.N(columnInfo.g, newObject.m());

        builder.u0(columnInfo.h, newObject.k1());

        builder.N(columnInfo.i, newObject.R0());

        builder.u0(columnInfo.j, newObject.c());

        builder.u0(columnInfo.k, newObject.b0());

        // Embedded Translation items are handled outside the builder. o() is called on the stored
        // list first, and then, for each item, l() on that list gives the key of a new entry that
        // r4_2.nb fills from the item.
        RealmList<Translation> titleTranslationsList = newObject.w1();
        if (titleTranslationsList != null) {
            RealmList<Translation> titleTranslationsRealmList = new RealmList<Translation>();
            OsList oldtitleTranslationsOsList = realmObject.w1().t();
            oldtitleTranslationsOsList.o();
            for (int i = 0; i < titleTranslationsList.size(); i++) {
                Translation titleTranslationsItem = titleTranslationsList.get(i);
                Translation cachetitleTranslations = (Translation) cache.get(titleTranslationsItem);
                // Same rule as in Td: an item already in the cache throws before anything is
                // created for it.
                if (cachetitleTranslations != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachetitleTranslations.toString()");
                } else {
                    long objKey = oldtitleTranslationsOsList.l();
                    r4_2 translationRealmProxy = r4_2.lb(realm, realm.a1(Translation.class).v(objKey));
                    cache.put(titleTranslationsItem, translationRealmProxy);
                    titleTranslationsRealmList.add(translationRealmProxy);
                    // Filled with a fresh map and empty flags, so neither the outer cache nor
                    // importFilters reaches the Translation copy.
                    r4_2.nb(realm, titleTranslationsItem, translationRealmProxy, new HashMap(), Collections.EMPTY_SET);
                } 
            }
        } else {
            // With no source list, an empty list is staged for column l.
            builder.q0(columnInfo.l, new RealmList<Translation>());
        }

        builder.u0(columnInfo.m, newObject.m0());

        builder.u0(columnInfo.n, newObject.F1());

        // bodyTranslations repeats the embedded handling on column o, with the same cache, so a
        // Translation already used for titleTranslations is rejected here.
        RealmList<Translation> bodyTranslationsList = newObject.V0();
        if (bodyTranslationsList != null) {
            RealmList<Translation> bodyTranslationsRealmList = new RealmList<Translation>();
            OsList oldbodyTranslationsOsList = realmObject.V0().t();
            oldbodyTranslationsOsList.o();
            for (int i = 0; i < bodyTranslationsList.size(); i++) {
                Translation bodyTranslationsItem = bodyTranslationsList.get(i);
                Translation cachebodyTranslations = (Translation) cache.get(bodyTranslationsItem);
                if (cachebodyTranslations != null) {
                    throw new IllegalArgumentException("Embedded objects can only have one parent pointing to them. This object was already copied, so another object is pointing to it: cachebodyTranslations.toString()");
                } else {
                    long objKey = oldbodyTranslationsOsList.l();
                    r4_2 translationRealmProxy = r4_2.lb(realm, realm.a1(Translation.class).v(objKey));
                    cache.put(bodyTranslationsItem, translationRealmProxy);
                    bodyTranslationsRealmList.add(translationRealmProxy);
                    r4_2.nb(realm, bodyTranslationsItem, translationRealmProxy, new HashMap(), Collections.EMPTY_SET);
                } 
            }
        } else {
            builder.q0(columnInfo.o, new RealmList<Translation>());
        }

        builder.N(columnInfo.p, newObject.i6());

        builder.u0(columnInfo.q, newObject.T0());

        builder.u0(columnInfo.r, newObject.s8());

        builder.u0(columnInfo.s, newObject.p5());

        builder.u0(columnInfo.t, newObject.m5());

        builder.u0(columnInfo.u, newObject.w0());

        builder.u0(columnInfo.v, newObject.f1());

        builder.N(columnInfo.w, newObject.Q7());

        builder.N(columnInfo.x, newObject.D6());

        builder.u0(columnInfo.y, newObject.j8());

        builder.u0(columnInfo.z, newObject.la());

        builder.u0(columnInfo.A, newObject.a0());

        builder.a0(columnInfo.B, newObject.g0());

        builder.N(columnInfo.C, newObject.f2());

        builder.u0(columnInfo.D, newObject.sa());

        builder.N(columnInfo.E, newObject.f8());

        builder.u0(columnInfo.F, newObject.x8());

        builder.u0(columnInfo.G, newObject.f());

        builder.N(columnInfo.H, newObject.r1());

        builder.S(columnInfo.I, newObject.B0());

        builder.S(columnInfo.J, newObject.x0());

        builder.N(columnInfo.K, newObject.t9());

        builder.u0(columnInfo.L, newObject.L7());

        builder.u0(columnInfo.M, newObject.V5());

        builder.u0(columnInfo.N, newObject.K4());

        builder.b0(columnInfo.O, newObject.k4());

        builder.u0(columnInfo.P, newObject.y1());

        builder.b0(columnInfo.Q, newObject.k7());

        builder.N(columnInfo.R, newObject.r7());

        builder.N(columnInfo.S, newObject.q3());

        // Ordinary link lists are built as unmanaged RealmLists of proxies and staged whole with
        // q0, in source order. Each item is either reused from the cache or copied by t1_2.eb with
        // update true.
        RealmList<Tag> groupsAllOfList = newObject.z();
        if (groupsAllOfList != null) {
            RealmList<Tag> groupsAllOfRealmList = new RealmList<Tag>();
            for (int i = 0; i < groupsAllOfList.size(); i++) {
                Tag groupsAllOfItem = groupsAllOfList.get(i);
                Tag cachegroupsAllOf = (Tag) cache.get(groupsAllOfItem);
                if (cachegroupsAllOf != null) {
                    groupsAllOfRealmList.add(cachegroupsAllOf);
                } else {
                    groupsAllOfRealmList.add(t1_2.eb(realm, (t1_2.a_2) realm.a0().f(Tag.class), groupsAllOfItem, true, cache, importFilters));
                }
            }
            // The staged list replaces column T as a whole, so Tags left out of newObject's list
            // are no longer linked from this row.
            builder.q0(columnInfo.T, groupsAllOfRealmList);
        } else {
            builder.q0(columnInfo.T, new RealmList<Tag>());
        }

        RealmList<Tag> groupsOneOfList = newObject.C();
        if (groupsOneOfList != null) {
            RealmList<Tag> groupsOneOfRealmList = new RealmList<Tag>();
            for (int i = 0; i < groupsOneOfList.size(); i++) {
                Tag groupsOneOfItem = groupsOneOfList.get(i);
                Tag cachegroupsOneOf = (Tag) cache.get(groupsOneOfItem);
                if (cachegroupsOneOf != null) {
                    groupsOneOfRealmList.add(cachegroupsOneOf);
                } else {
                    groupsOneOfRealmList.add(t1_2.eb(realm, (t1_2.a_2) realm.a0().f(Tag.class), groupsOneOfItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.U, groupsOneOfRealmList);
        } else {
            builder.q0(columnInfo.U, new RealmList<Tag>());
        }

        builder.u0(columnInfo.V, newObject.W2());

        builder.u0(columnInfo.W, newObject.Ia());

        builder.b0(columnInfo.X, newObject.B6());

        builder.c0(columnInfo.Y, newObject.D1());

        builder.S(columnInfo.Z, newObject.e0());

        builder.N(columnInfo.a0, newObject.y7());

        // Each remaining list repeats this pattern with its own copier. A null source list always
        // stages an empty list, unlike Td, which leaves the column untouched.
        RealmList<Address2> addressesList = newObject.M5();
        if (addressesList != null) {
            RealmList<Address2> addressesRealmList = new RealmList<Address2>();
            for (int i = 0; i < addressesList.size(); i++) {
                Address2 addressesItem = addressesList.get(i);
                Address2 cacheaddresses = (Address2) cache.get(addressesItem);
                if (cacheaddresses != null) {
                    addressesRealmList.add(cacheaddresses);
                } else {
                    addressesRealmList.add(l2_2.tb(realm, (l2_2.a_2) realm.a0().f(Address2.class), addressesItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.b0, addressesRealmList);
        } else {
            builder.q0(columnInfo.b0, new RealmList<Address2>());
        }

        RealmList<Reference> mailsList = newObject.Y1();
        if (mailsList != null) {
            RealmList<Reference> mailsRealmList = new RealmList<Reference>();
            for (int i = 0; i < mailsList.size(); i++) {
                Reference mailsItem = mailsList.get(i);
                Reference cachemails = (Reference) cache.get(mailsItem);
                if (cachemails != null) {
                    mailsRealmList.add(cachemails);
                } else {
                    mailsRealmList.add(x2_2.hb(realm, (x2_2.a_2) realm.a0().f(Reference.class), mailsItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.c0, mailsRealmList);
        } else {
            builder.q0(columnInfo.c0, new RealmList<Reference>());
        }

        RealmList<SheetPhone> phonesList = newObject.v6();
        if (phonesList != null) {
            RealmList<SheetPhone> phonesRealmList = new RealmList<SheetPhone>();
            for (int i = 0; i < phonesList.size(); i++) {
                SheetPhone phonesItem = phonesList.get(i);
                SheetPhone cachephones = (SheetPhone) cache.get(phonesItem);
                if (cachephones != null) {
                    phonesRealmList.add(cachephones);
                } else {
                    phonesRealmList.add(b3_2.hb(realm, (b3_2.a_2) realm.a0().f(SheetPhone.class), phonesItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.d0, phonesRealmList);
        } else {
            builder.q0(columnInfo.d0, new RealmList<SheetPhone>());
        }

        RealmList<SheetWebsite> websitesList = newObject.k5();
        if (websitesList != null) {
            RealmList<SheetWebsite> websitesRealmList = new RealmList<SheetWebsite>();
            for (int i = 0; i < websitesList.size(); i++) {
                SheetWebsite websitesItem = websitesList.get(i);
                SheetWebsite cachewebsites = (SheetWebsite) cache.get(websitesItem);
                if (cachewebsites != null) {
                    websitesRealmList.add(cachewebsites);
                } else {
                    websitesRealmList.add(n3_2.lb(realm, (n3_2.a_2) realm.a0().f(SheetWebsite.class), websitesItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.e0, websitesRealmList);
        } else {
            builder.q0(columnInfo.e0, new RealmList<SheetWebsite>());
        }

        RealmList<SheetPhoto> photosList = newObject.r4();
        if (photosList != null) {
            RealmList<SheetPhoto> photosRealmList = new RealmList<SheetPhoto>();
            for (int i = 0; i < photosList.size(); i++) {
                SheetPhoto photosItem = photosList.get(i);
                SheetPhoto cachephotos = (SheetPhoto) cache.get(photosItem);
                if (cachephotos != null) {
                    photosRealmList.add(cachephotos);
                } else {
                    photosRealmList.add(d3_2.rb(realm, (d3_2.a_2) realm.a0().f(SheetPhoto.class), photosItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.f0, photosRealmList);
        } else {
            builder.q0(columnInfo.f0, new RealmList<SheetPhoto>());
        }

        RealmList<SheetFile> filesList = newObject.Y5();
        if (filesList != null) {
            RealmList<SheetFile> filesRealmList = new RealmList<SheetFile>();
            for (int i = 0; i < filesList.size(); i++) {
                SheetFile filesItem = filesList.get(i);
                SheetFile cachefiles = (SheetFile) cache.get(filesItem);
                if (cachefiles != null) {
                    filesRealmList.add(cachefiles);
                } else {
                    filesRealmList.add(v2_2.lb(realm, (v2_2.a_2) realm.a0().f(SheetFile.class), filesItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.g0, filesRealmList);
        } else {
            builder.q0(columnInfo.g0, new RealmList<SheetFile>());
        }

        RealmList<SheetSuggestion> suggestionsList = newObject.A2();
        if (suggestionsList != null) {
            RealmList<SheetSuggestion> suggestionsRealmList = new RealmList<SheetSuggestion>();
            for (int i = 0; i < suggestionsList.size(); i++) {
                SheetSuggestion suggestionsItem = suggestionsList.get(i);
                SheetSuggestion cachesuggestions = (SheetSuggestion) cache.get(suggestionsItem);
                if (cachesuggestions != null) {
                    suggestionsRealmList.add(cachesuggestions);
                } else {
                    suggestionsRealmList.add(l3_2.gb(realm, (l3_2.a_2) realm.a0().f(SheetSuggestion.class), suggestionsItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.h0, suggestionsRealmList);
        } else {
            builder.q0(columnInfo.h0, new RealmList<SheetSuggestion>());
        }

        RealmList<Tag2> tagsList = newObject.a1();
        if (tagsList != null) {
            RealmList<Tag2> tagsRealmList = new RealmList<Tag2>();
            for (int i = 0; i < tagsList.size(); i++) {
                Tag2 tagsItem = tagsList.get(i);
                Tag2 cachetags = (Tag2) cache.get(tagsItem);
                if (cachetags != null) {
                    tagsRealmList.add(cachetags);
                } else {
                    tagsRealmList.add(f4_2.mb(realm, (f4_2.a_2) realm.a0().f(Tag2.class), tagsItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.i0, tagsRealmList);
        } else {
            builder.q0(columnInfo.i0, new RealmList<Tag2>());
        }

        RealmList<CategorySelection> sheetCategoriesList = newObject.A4();
        if (sheetCategoriesList != null) {
            RealmList<CategorySelection> sheetCategoriesRealmList = new RealmList<CategorySelection>();
            for (int i = 0; i < sheetCategoriesList.size(); i++) {
                CategorySelection sheetCategoriesItem = sheetCategoriesList.get(i);
                CategorySelection cachesheetCategories = (CategorySelection) cache.get(sheetCategoriesItem);
                if (cachesheetCategories != null) {
                    sheetCategoriesRealmList.add(cachesheetCategories);
                } else {
                    sheetCategoriesRealmList.add(t2_2.gb(realm, (t2_2.a_2) realm.a0().f(CategorySelection.class), sheetCategoriesItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.j0, sheetCategoriesRealmList);
        } else {
            builder.q0(columnInfo.j0, new RealmList<CategorySelection>());
        }

        RealmList<NamedLink> buttonActionFilesList = newObject.T7();
        if (buttonActionFilesList != null) {
            RealmList<NamedLink> buttonActionFilesRealmList = new RealmList<NamedLink>();
            for (int i = 0; i < buttonActionFilesList.size(); i++) {
                NamedLink buttonActionFilesItem = buttonActionFilesList.get(i);
                NamedLink cachebuttonActionFiles = (NamedLink) cache.get(buttonActionFilesItem);
                if (cachebuttonActionFiles != null) {
                    buttonActionFilesRealmList.add(cachebuttonActionFiles);
                } else {
                    buttonActionFilesRealmList.add(n2_2.gb(realm, (n2_2.a_2) realm.a0().f(NamedLink.class), buttonActionFilesItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.k0, buttonActionFilesRealmList);
        } else {
            builder.q0(columnInfo.k0, new RealmList<NamedLink>());
        }

        RealmList<Banner> buttonQuizzAnswersList = newObject.I6();
        if (buttonQuizzAnswersList != null) {
            RealmList<Banner> buttonQuizzAnswersRealmList = new RealmList<Banner>();
            for (int i = 0; i < buttonQuizzAnswersList.size(); i++) {
                Banner buttonQuizzAnswersItem = buttonQuizzAnswersList.get(i);
                Banner cachebuttonQuizzAnswers = (Banner) cache.get(buttonQuizzAnswersItem);
                if (cachebuttonQuizzAnswers != null) {
                    buttonQuizzAnswersRealmList.add(cachebuttonQuizzAnswers);
                } else {
                    buttonQuizzAnswersRealmList.add(r2_2.ib(realm, (r2_2.a_2) realm.a0().f(Banner.class), buttonQuizzAnswersItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.l0, buttonQuizzAnswersRealmList);
        } else {
            builder.q0(columnInfo.l0, new RealmList<Banner>());
        }

        RealmList<ImageSet> buttonGameImagesList = newObject.Z8();
        if (buttonGameImagesList != null) {
            RealmList<ImageSet> buttonGameImagesRealmList = new RealmList<ImageSet>();
            for (int i = 0; i < buttonGameImagesList.size(); i++) {
                ImageSet buttonGameImagesItem = buttonGameImagesList.get(i);
                ImageSet cachebuttonGameImages = (ImageSet) cache.get(buttonGameImagesItem);
                if (cachebuttonGameImages != null) {
                    buttonGameImagesRealmList.add(cachebuttonGameImages);
                } else {
                    buttonGameImagesRealmList.add(p2_2.ib(realm, (p2_2.a_2) realm.a0().f(ImageSet.class), buttonGameImagesItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.m0, buttonGameImagesRealmList);
        } else {
            builder.q0(columnInfo.m0, new RealmList<ImageSet>());
        }

        builder.u0(columnInfo.n0, newObject.b6());

        RealmList<Selection> productVariationsTypesList = newObject.C4();
        if (productVariationsTypesList != null) {
            RealmList<Selection> productVariationsTypesRealmList = new RealmList<Selection>();
            for (int i = 0; i < productVariationsTypesList.size(); i++) {
                Selection productVariationsTypesItem = productVariationsTypesList.get(i);
                Selection cacheproductVariationsTypes = (Selection) cache.get(productVariationsTypesItem);
                if (cacheproductVariationsTypes != null) {
                    productVariationsTypesRealmList.add(cacheproductVariationsTypes);
                } else {
                    productVariationsTypesRealmList.add(h3_2.hb(realm, (h3_2.a_2) realm.a0().f(Selection.class), productVariationsTypesItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.o0, productVariationsTypesRealmList);
        } else {
            builder.q0(columnInfo.o0, new RealmList<Selection>());
        }

        // A null Layout stages o0 for p0, leaving no link; otherwise the cached or newly copied
        // Layout is staged with p0.
        Layout ficheTechniqueObj = newObject.n8();
        if (ficheTechniqueObj == null) {
            builder.o0(columnInfo.p0);
        } else {
            Layout cacheficheTechnique = (Layout) cache.get(ficheTechniqueObj);
            if (cacheficheTechnique != null) {
                builder.p0(columnInfo.p0, cacheficheTechnique);
            } else {
                builder.p0(columnInfo.p0, j4_2.eb(realm, (j4_2.a_2) realm.a0().f(Layout.class), ficheTechniqueObj, true, cache, importFilters));
            }
        }

        RealmList<ContentBanner> adsList = newObject.o1();
        if (adsList != null) {
            RealmList<ContentBanner> adsRealmList = new RealmList<ContentBanner>();
            for (int i = 0; i < adsList.size(); i++) {
                ContentBanner adsItem = adsList.get(i);
                ContentBanner cacheads = (ContentBanner) cache.get(adsItem);
                if (cacheads != null) {
                    adsRealmList.add(cacheads);
                } else {
                    adsRealmList.add(r0_2.Nb(realm, (r0_2.a_2) realm.a0().f(ContentBanner.class), adsItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.q0, adsRealmList);
        } else {
            builder.q0(columnInfo.q0, new RealmList<ContentBanner>());
        }

        RealmList<Event> occurrencesList = newObject.z3();
        if (occurrencesList != null) {
            RealmList<Event> occurrencesRealmList = new RealmList<Event>();
            for (int i = 0; i < occurrencesList.size(); i++) {
                Event occurrencesItem = occurrencesList.get(i);
                Event cacheoccurrences = (Event) cache.get(occurrencesItem);
                if (cacheoccurrences != null) {
                    occurrencesRealmList.add(cacheoccurrences);
                } else {
                    occurrencesRealmList.add(z2_2.mb(realm, (z2_2.a_2) realm.a0().f(Event.class), occurrencesItem, true, cache, importFilters));
                }
            }
            builder.q0(columnInfo.r0, occurrencesRealmList);
        } else {
            builder.q0(columnInfo.r0, new RealmList<Event>());
        }

        // The trailing scalars are staged after the links, in schema order.
        builder.N(columnInfo.s0, newObject.Aa());

        builder.b0(columnInfo.t0, newObject.J4());

        builder.N(columnInfo.u0, newObject.u6());

        builder.N(columnInfo.v0, newObject.S8());

        builder.b0(columnInfo.w0, newObject.G9());

        builder.u0(columnInfo.x0, newObject.b5());

        builder.u0(columnInfo.y0, newObject.W1());

        builder.S(columnInfo.z0, newObject.j2());

        builder.u0(columnInfo.A0, newObject.v0());

        builder.u0(columnInfo.B0, newObject.ia());

        builder.N(columnInfo.C0, newObject.N8());

        // E0 is the step that applies the staged values. realmObject is returned as the result,
        // and no new proxy is created.
        builder.E0();
        return realmObject;
    }

    /**
     * Returns the primary-key string from column e. Ud compares this value against the table when
     * it decides whether to update. Like every getter here, it first calls T0.f().s() on the
     * realm.
     */
    @Override
    @SuppressWarnings("cast")
    public String a() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.e);
    }

    /**
     * source is marked required in Xd, and its setter q1 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String u1() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.f);
    }

    /**
     * active is a required boolean, read with k as every boolean column here is.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean m() {
        T0.f().s();
        return (boolean) T0.g().k(S0.g);
    }

    /**
     * originalLanguage is an optional string: J0 can clear it, and toString prints "null" for it.
     */
    @Override
    @SuppressWarnings("cast")
    public String k1() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.h);
    }

    /**
     * isShowingTranslatedTexts is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean R0() {
        T0.f().s();
        return (boolean) T0.g().k(S0.i);
    }

    /**
     * title is required; its setter b refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String c() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.j);
    }

    /**
     * titleSearch is required; its setter U refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String b0() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.k);
    }

    /**
     * Builds the titleTranslations view once, over the OsList from column l and this proxy's
     * realm, and keeps it in U0. Later calls return that same RealmList. Td and ae reach the
     * stored list through this getter.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Translation> w1() {
        T0.f().s();
        if (U0 != null) {
            return U0;
        }
        OsList osList = T0.g().o(S0.l);
        U0 = new RealmList<Translation>(Translation.class, osList, T0.f());
        return U0;
    }

    /**
     * body is required; its setter S refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String m0() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.m);
    }

    /**
     * bodySearch is required; its setter V2 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String F1() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.n);
    }

    /**
     * Same caching as w1, for column o and the field V0, which shares this getter's name.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Translation> V0() {
        T0.f().s();
        if (V0 != null) {
            return V0;
        }
        OsList osList = T0.g().o(S0.o);
        V0 = new RealmList<Translation>(Translation.class, osList, T0.f());
        return V0;
    }

    /**
     * associated is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean i6() {
        T0.f().s();
        return (boolean) T0.g().k(S0.p);
    }

    /**
     * buttonActionType is required. This getter shares its name with the field T0, and the bare T0
     * in the body is the field.
     */
    @Override
    @SuppressWarnings("cast")
    public String T0() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.q);
    }

    /**
     * buttonMail is required; its setter s7 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String s8() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.r);
    }

    /**
     * buttonMailBody is required; its setter ja refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String p5() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.s);
    }

    /**
     * buttonPhone is required; its setter b8 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String m5() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.t);
    }

    /**
     * buttonTitle is required; its setter N0 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String w0() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.u);
    }

    /**
     * buttonWebsite is required. The field f1, holding the tags list, shares this name.
     */
    @Override
    @SuppressWarnings("cast")
    public String f1() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.v);
    }

    /**
     * buttonWebsiteNativeBrowser is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean Q7() {
        T0.f().s();
        return (boolean) T0.g().k(S0.w);
    }

    /**
     * buttonOpenDirectly is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean D6() {
        T0.f().s();
        return (boolean) T0.g().k(S0.x);
    }

    /**
     * buttonMapProvider is optional; its setter l7 clears it on null.
     */
    @Override
    @SuppressWarnings("cast")
    public String j8() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.y);
    }

    /**
     * buttonGpxColor is optional; its setter m4 clears it on null.
     */
    @Override
    @SuppressWarnings("cast")
    public String la() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.z);
    }

    /**
     * code is required; its setter c0 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String a0() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.A);
    }

    /**
     * price is nullable. When s(B) is true the getter returns null without reading C; otherwise
     * the float is boxed, so a stored 2.5 comes back as Float 2.5.
     */
    @Override
    @SuppressWarnings("cast")
    public Float g0() {
        T0.f().s();
        if (T0.g().s(S0.B)) {
            return null;
        }
        return (float) T0.g().C(S0.B);
    }

    /**
     * priceHiddenListings is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean f2() {
        T0.f().s();
        return (boolean) T0.g().k(S0.C);
    }

    /**
     * reference is required; its setter H7 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String sa() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.D);
    }

    /**
     * share is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean f8() {
        T0.f().s();
        return (boolean) T0.g().k(S0.E);
    }

    /**
     * suggestionsTitle is required; its setter E8 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String x8() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.F);
    }

    /**
     * type is required; its setter k refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String f() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.G);
    }

    /**
     * unlocked is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean r1() {
        T0.f().s();
        return (boolean) T0.g().k(S0.H);
    }

    /**
     * dateStart is optional: when s(I) is true the getter returns null, and otherwise q gives the
     * Date.
     */
    @Override
    @SuppressWarnings("cast")
    public Date B0() {
        T0.f().s();
        if (T0.g().s(S0.I)) {
            return null;
        }
        return (java.util.Date) T0.g().q(S0.I);
    }

    /**
     * dateEnd is optional, with the same null test on column J.
     */
    @Override
    @SuppressWarnings("cast")
    public Date x0() {
        T0.f().s();
        if (T0.g().s(S0.J)) {
            return null;
        }
        return (java.util.Date) T0.g().q(S0.J);
    }

    /**
     * isDateAvailable is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean t9() {
        T0.f().s();
        return (boolean) T0.g().k(S0.K);
    }

    /**
     * placeName is required; its setter ma refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String L7() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.L);
    }

    /**
     * placeNameSearch is required; its setter Y4 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String V5() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.M);
    }

    /**
     * gameIntroduction is required; its setter t4 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String K4() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.N);
    }

    /**
     * gamePieces is read with m, the same read used for the long buttonFormId in D1; the cast
     * decides the width.
     */
    @Override
    @SuppressWarnings("cast")
    public int k4() {
        T0.f().s();
        return (int) T0.g().m(S0.O);
    }

    /**
     * questionQuizz is required; its setter x2 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String y1() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.P);
    }

    /**
     * gamePoints is an int read through m.
     */
    @Override
    @SuppressWarnings("cast")
    public int k7() {
        T0.f().s();
        return (int) T0.g().m(S0.Q);
    }

    /**
     * hidden is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean r7() {
        T0.f().s();
        return (boolean) T0.g().k(S0.R);
    }

    /**
     * hiddenFromAgenda is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean q3() {
        T0.f().s();
        return (boolean) T0.g().k(S0.S);
    }

    /**
     * groupsAllOf is cached in W0 after the first call; its schema target class is "Group".
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Tag> z() {
        T0.f().s();
        if (W0 != null) {
            return W0;
        }
        OsList osList = T0.g().o(S0.T);
        W0 = new RealmList<Tag>(Tag.class, osList, T0.f());
        return W0;
    }

    /**
     * groupsOneOf is cached in X0 and, like groupsAllOf, targets "Group".
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Tag> C() {
        T0.f().s();
        if (X0 != null) {
            return X0;
        }
        OsList osList = T0.g().o(S0.U);
        X0 = new RealmList<Tag>(Tag.class, osList, T0.f());
        return X0;
    }

    /**
     * audioFileUri is required; its setter x6 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String W2() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.V);
    }

    /**
     * audioTitle is required; its setter s2 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String Ia() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.W);
    }

    /**
     * audioDuration is an int read through m.
     */
    @Override
    @SuppressWarnings("cast")
    public int B6() {
        T0.f().s();
        return (int) T0.g().m(S0.X);
    }

    /**
     * buttonFormId is the only long column.
     */
    @Override
    @SuppressWarnings("cast")
    public long D1() {
        T0.f().s();
        return (long) T0.g().m(S0.Y);
    }

    /**
     * created is optional, with the same null test as the other optional dates.
     */
    @Override
    @SuppressWarnings("cast")
    public Date e0() {
        T0.f().s();
        if (T0.g().s(S0.Z)) {
            return null;
        }
        return (java.util.Date) T0.g().q(S0.Z);
    }

    /**
     * buttonMapShowUser is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean y7() {
        T0.f().s();
        return (boolean) T0.g().k(S0.a0);
    }

    /**
     * addresses is cached in Y0; its target class is "SheetAddress".
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Address2> M5() {
        T0.f().s();
        if (Y0 != null) {
            return Y0;
        }
        OsList osList = T0.g().o(S0.b0);
        Y0 = new RealmList<Address2>(Address2.class, osList, T0.f());
        return Y0;
    }

    /**
     * mails is cached in Z0; its target class is "SheetMail".
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Reference> Y1() {
        T0.f().s();
        if (Z0 != null) {
            return Z0;
        }
        OsList osList = T0.g().o(S0.c0);
        Z0 = new RealmList<Reference>(Reference.class, osList, T0.f());
        return Z0;
    }

    /**
     * phones is cached in the field a1, which is unrelated to the method a1().
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<SheetPhone> v6() {
        T0.f().s();
        if (a1 != null) {
            return a1;
        }
        OsList osList = T0.g().o(S0.d0);
        a1 = new RealmList<SheetPhone>(SheetPhone.class, osList, T0.f());
        return a1;
    }

    /**
     * websites is cached in b1.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<SheetWebsite> k5() {
        T0.f().s();
        if (b1 != null) {
            return b1;
        }
        OsList osList = T0.g().o(S0.e0);
        b1 = new RealmList<SheetWebsite>(SheetWebsite.class, osList, T0.f());
        return b1;
    }

    /**
     * photos is cached in c1.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<SheetPhoto> r4() {
        T0.f().s();
        if (c1 != null) {
            return c1;
        }
        OsList osList = T0.g().o(S0.f0);
        c1 = new RealmList<SheetPhoto>(SheetPhoto.class, osList, T0.f());
        return c1;
    }

    /**
     * files is cached in d1.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<SheetFile> Y5() {
        T0.f().s();
        if (d1 != null) {
            return d1;
        }
        OsList osList = T0.g().o(S0.g0);
        d1 = new RealmList<SheetFile>(SheetFile.class, osList, T0.f());
        return d1;
    }

    /**
     * suggestions is cached in e1.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<SheetSuggestion> A2() {
        T0.f().s();
        if (e1 != null) {
            return e1;
        }
        OsList osList = T0.g().o(S0.h0);
        e1 = new RealmList<SheetSuggestion>(SheetSuggestion.class, osList, T0.f());
        return e1;
    }

    /**
     * tags is cached in the field f1. The field a1 holds phones, not this list.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Tag2> a1() {
        T0.f().s();
        if (f1 != null) {
            return f1;
        }
        OsList osList = T0.g().o(S0.i0);
        f1 = new RealmList<Tag2>(Tag2.class, osList, T0.f());
        return f1;
    }

    /**
     * sheetCategories is cached in g1; its target class is "SheetCategory".
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<CategorySelection> A4() {
        T0.f().s();
        if (g1 != null) {
            return g1;
        }
        OsList osList = T0.g().o(S0.j0);
        g1 = new RealmList<CategorySelection>(CategorySelection.class, osList, T0.f());
        return g1;
    }

    /**
     * buttonActionFiles is cached in h1.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<NamedLink> T7() {
        T0.f().s();
        if (h1 != null) {
            return h1;
        }
        OsList osList = T0.g().o(S0.k0);
        h1 = new RealmList<NamedLink>(NamedLink.class, osList, T0.f());
        return h1;
    }

    /**
     * buttonQuizzAnswers is cached in i1.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Banner> I6() {
        T0.f().s();
        if (i1 != null) {
            return i1;
        }
        OsList osList = T0.g().o(S0.l0);
        i1 = new RealmList<Banner>(Banner.class, osList, T0.f());
        return i1;
    }

    /**
     * buttonGameImages is cached in j1.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<ImageSet> Z8() {
        T0.f().s();
        if (j1 != null) {
            return j1;
        }
        OsList osList = T0.g().o(S0.m0);
        j1 = new RealmList<ImageSet>(ImageSet.class, osList, T0.f());
        return j1;
    }

    /**
     * buttonActionLinkId is optional; its setter o6 clears it on null.
     */
    @Override
    @SuppressWarnings("cast")
    public String b6() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.n0);
    }

    /**
     * productVariationsTypes is cached in the field k1, which is unrelated to the method k1().
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Selection> C4() {
        T0.f().s();
        if (k1 != null) {
            return k1;
        }
        OsList osList = T0.g().o(S0.o0);
        k1 = new RealmList<Selection>(Selection.class, osList, T0.f());
        return k1;
    }

    /**
     * ficheTechnique is the one link not kept in a field. When w(p0) is true the getter returns
     * null; otherwise each call asks the realm via N for a Layout with the key from B(p0).
     */
    @Override
    @SuppressWarnings("cast")
    public Layout n8() {
        T0.f().s();
        if (T0.g().w(S0.p0)) {
            return null;
        }
        return (Layout) T0.f().N(Layout.class, T0.g().B(S0.p0), false, Collections.<String>emptyList());
    }

    /**
     * ads is cached in l1; its target class is "Ad".
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<ContentBanner> o1() {
        T0.f().s();
        if (l1 != null) {
            return l1;
        }
        OsList osList = T0.g().o(S0.q0);
        l1 = new RealmList<ContentBanner>(ContentBanner.class, osList, T0.f());
        return l1;
    }

    /**
     * occurrences is cached in m1; its target class is "SheetOccurrence".
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Event> z3() {
        T0.f().s();
        if (m1 != null) {
            return m1;
        }
        OsList osList = T0.g().o(S0.r0);
        m1 = new RealmList<Event>(Event.class, osList, T0.f());
        return m1;
    }

    /**
     * focus is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean Aa() {
        T0.f().s();
        return (boolean) T0.g().k(S0.s0);
    }

    /**
     * focusSort is an int read through m.
     */
    @Override
    @SuppressWarnings("cast")
    public int J4() {
        T0.f().s();
        return (int) T0.g().m(S0.t0);
    }

    /**
     * gameDone is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean u6() {
        T0.f().s();
        return (boolean) T0.g().k(S0.u0);
    }

    /**
     * gameSuccess is a required boolean.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean S8() {
        T0.f().s();
        return (boolean) T0.g().k(S0.v0);
    }

    /**
     * gameMoveCount is an int read through m.
     */
    @Override
    @SuppressWarnings("cast")
    public int G9() {
        T0.f().s();
        return (int) T0.g().m(S0.w0);
    }

    /**
     * gameImageSavedPath is required; its setter P8 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String b5() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.x0);
    }

    /**
     * gameUserResponse is required; its setter a2 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String W1() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.y0);
    }

    /**
     * modified is required, and its setter v8 refuses null, so this getter is the only date getter
     * without the s test.
     */
    @Override
    @SuppressWarnings("cast")
    public Date j2() {
        T0.f().s();
        return (java.util.Date) T0.g().q(S0.z0);
    }

    /**
     * categoryImioRootId is required; its setter P0 refuses null.
     */
    @Override
    @SuppressWarnings("cast")
    public String v0() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.A0);
    }

    /**
     * mapPinColor is optional; its setter c8 clears it on null.
     */
    @Override
    @SuppressWarnings("cast")
    public String ia() {
        T0.f().s();
        return (java.lang.String) T0.g().D(S0.B0);
    }

    /**
     * addressesHidden is a required boolean, the last property in the schema.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean N8() {
        T0.f().s();
        return (boolean) T0.g().k(S0.C0);
    }

    /**
     * Setter for the primary key. The T0.h() path returns without writing, and the other path
     * throws RealmException after T0.f().s(), so "id" is never written through this method.
     */
    @Override
    public void g(String value) {
        if (T0.h()) {
            // The primary key is left untouched while the object is still being created
            return;
        }
        T0.f().s();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * The pattern shared by the scalar setters: a required string rejects null with
     * IllegalArgumentException on both paths before anything is written. On the T0.h() path a
     * false T0.d() skips the write entirely; otherwise the value is written through the row's
     * table at the row's J(), with a trailing true. On the other path T0.f().s() runs first and
     * the write goes through the row.
     */
    @Override
    public void q1(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'source' to null.");
            }
            row.g().Q(S0.f, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'source' to null.");
            }
            T0.g().e(S0.f, value);
        }
    }

    @Override
    public void i(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.g, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.g, value);
        }
    }

    /**
     * Optional string: null clears the column, with P on the table path or x on the row path, and
     * returns before the string write.
     */
    @Override
    public void J0(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                row.g().P(S0.h, row.J(), true);
                return;
            }
            row.g().Q(S0.h, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                T0.g().x(S0.h);
                return;
            }
            T0.g().e(S0.h, value);
        }
    }

    /**
     * isShowingTranslatedTexts has the same two paths as i.
     */
    @Override
    public void K0(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.i, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.i, value);
        }
    }

    /**
     * title: null is rejected on both paths.
     */
    @Override
    public void b(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            row.g().Q(S0.j, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'title' to null.");
            }
            T0.g().e(S0.j, value);
        }
    }

    /**
     * titleSearch: null is rejected on both paths.
     */
    @Override
    public void U(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'titleSearch' to null.");
            }
            row.g().Q(S0.k, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'titleSearch' to null.");
            }
            T0.g().e(S0.k, value);
        }
    }

    /**
     * Replaces titleTranslations with value. On the T0.h() path the call does nothing when T0.d()
     * is false or "titleTranslations" is listed in T0.e(). A list that fails x() is rebuilt: items
     * that are null or accepted by RealmObject.Sa are kept, and the others pass through realm.H0.
     * The stored list is then written. On a size mismatch or a null value, H() runs and each
     * item's key is added with j in order; on equal sizes each index i is set with R. For example,
     * stored 3 and value 3 use R at 0, 1 and 2, while stored 3 and value 2 run H() and add two.
     */
    @Override
    public void m1(RealmList<Translation> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("titleTranslations")) {
                return;
            }
            // value may be replaced by the rebuilt list; the caller's list is only iterated, never
            // changed.
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<Translation> original = value;
                value = new RealmList<Translation>();
                for (Translation item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        // Runs on both paths, including after the conversion above.
        T0.f().s();
        OsList links = T0.g().o(S0.l);
        // objects is 0 for null, so the size test below sends null into the H() branch, which
        // returns right after H().
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                Translation linkedObject = value.get(i);
                // T0.c is called on each item before its key is read. The cast after it requires
                // every item to be a RealmObjectProxy, whose W8() exposes the row whose J() is
                // stored.
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Translation linkedObject = value.get(i);
                T0.c(linkedObject);
                // With equal sizes each index gets the key of value's item at that index, in
                // place.
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * body: null is rejected on both paths.
     */
    @Override
    public void S(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'body' to null.");
            }
            row.g().Q(S0.m, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'body' to null.");
            }
            T0.g().e(S0.m, value);
        }
    }

    /**
     * bodySearch: null is rejected on both paths.
     */
    @Override
    public void V2(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'bodySearch' to null.");
            }
            row.g().Q(S0.n, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'bodySearch' to null.");
            }
            T0.g().e(S0.n, value);
        }
    }

    /**
     * Same as m1, for bodyTranslations in column o, skipped when "bodyTranslations" is in T0.e().
     */
    @Override
    public void C0(RealmList<Translation> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("bodyTranslations")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<Translation> original = value;
                value = new RealmList<Translation>();
                for (Translation item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.o);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                Translation linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Translation linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    @Override
    public void R6(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.p, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.p, value);
        }
    }

    /**
     * buttonActionType: null is rejected on both paths.
     */
    @Override
    public void O0(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonActionType' to null.");
            }
            row.g().Q(S0.q, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonActionType' to null.");
            }
            T0.g().e(S0.q, value);
        }
    }

    /**
     * buttonMail: null is rejected on both paths.
     */
    @Override
    public void s7(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonMail' to null.");
            }
            row.g().Q(S0.r, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonMail' to null.");
            }
            T0.g().e(S0.r, value);
        }
    }

    /**
     * buttonMailBody: null is rejected on both paths.
     */
    @Override
    public void ja(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonMailBody' to null.");
            }
            row.g().Q(S0.s, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonMailBody' to null.");
            }
            T0.g().e(S0.s, value);
        }
    }

    /**
     * buttonPhone: null is rejected on both paths.
     */
    @Override
    public void b8(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonPhone' to null.");
            }
            row.g().Q(S0.t, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonPhone' to null.");
            }
            T0.g().e(S0.t, value);
        }
    }

    /**
     * buttonTitle: null is rejected on both paths.
     */
    @Override
    public void N0(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonTitle' to null.");
            }
            row.g().Q(S0.u, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonTitle' to null.");
            }
            T0.g().e(S0.u, value);
        }
    }

    /**
     * buttonWebsite: null is rejected on both paths.
     */
    @Override
    public void i1(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonWebsite' to null.");
            }
            row.g().Q(S0.v, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buttonWebsite' to null.");
            }
            T0.g().e(S0.v, value);
        }
    }

    /**
     * buttonWebsiteNativeBrowser uses the boolean writes.
     */
    @Override
    public void F7(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.w, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.w, value);
        }
    }

    /**
     * buttonOpenDirectly uses the boolean writes.
     */
    @Override
    public void N1(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.x, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.x, value);
        }
    }

    /**
     * buttonMapProvider is optional: null clears it with P or x.
     */
    @Override
    public void l7(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                row.g().P(S0.y, row.J(), true);
                return;
            }
            row.g().Q(S0.y, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                T0.g().x(S0.y);
                return;
            }
            T0.g().e(S0.y, value);
        }
    }

    /**
     * buttonGpxColor is optional: null clears it with P or x.
     */
    @Override
    public void m4(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                row.g().P(S0.z, row.J(), true);
                return;
            }
            row.g().Q(S0.z, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                T0.g().x(S0.z);
                return;
            }
            T0.g().e(S0.z, value);
        }
    }

    /**
     * code: null is rejected on both paths.
     */
    @Override
    public void c0(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'code' to null.");
            }
            row.g().Q(S0.A, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'code' to null.");
            }
            T0.g().e(S0.A, value);
        }
    }

    /**
     * Nullable Float: null clears the column. Otherwise the value is unboxed into M on the table
     * path or f on the row path.
     */
    @Override
    public void Z1(Float value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                row.g().P(S0.B, row.J(), true);
                return;
            }
            row.g().M(S0.B, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                T0.g().x(S0.B);
                return;
            }
            T0.g().f(S0.B, value);
        }
    }

    /**
     * priceHiddenListings uses the boolean writes.
     */
    @Override
    public void Y7(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.C, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.C, value);
        }
    }

    /**
     * reference: null is rejected on both paths.
     */
    @Override
    public void H7(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'reference' to null.");
            }
            row.g().Q(S0.D, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'reference' to null.");
            }
            T0.g().e(S0.D, value);
        }
    }

    /**
     * share uses the boolean writes.
     */
    @Override
    public void X8(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.E, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.E, value);
        }
    }

    /**
     * suggestionsTitle: null is rejected on both paths.
     */
    @Override
    public void E8(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'suggestionsTitle' to null.");
            }
            row.g().Q(S0.F, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'suggestionsTitle' to null.");
            }
            T0.g().e(S0.F, value);
        }
    }

    /**
     * type: null is rejected on both paths.
     */
    @Override
    public void k(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            }
            row.g().Q(S0.G, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'type' to null.");
            }
            T0.g().e(S0.G, value);
        }
    }

    /**
     * unlocked uses the boolean writes.
     */
    @Override
    public void d1(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.H, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.H, value);
        }
    }

    /**
     * Optional date: null clears the column; otherwise the value is written with J on the table or
     * F on the row. This method shares its name with the field S0, and the bare S0 in the body is
     * the field.
     */
    @Override
    public void S0(Date value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                row.g().P(S0.I, row.J(), true);
                return;
            }
            row.g().J(S0.I, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                T0.g().x(S0.I);
                return;
            }
            T0.g().F(S0.I, value);
        }
    }

    /**
     * dateEnd is optional: null clears it, and other values are written with J or F.
     */
    @Override
    public void M0(Date value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                row.g().P(S0.J, row.J(), true);
                return;
            }
            row.g().J(S0.J, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                T0.g().x(S0.J);
                return;
            }
            T0.g().F(S0.J, value);
        }
    }

    /**
     * isDateAvailable uses the boolean writes.
     */
    @Override
    public void f7(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.K, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.K, value);
        }
    }

    /**
     * placeName: null is rejected on both paths.
     */
    @Override
    public void ma(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'placeName' to null.");
            }
            row.g().Q(S0.L, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'placeName' to null.");
            }
            T0.g().e(S0.L, value);
        }
    }

    /**
     * placeNameSearch: null is rejected on both paths.
     */
    @Override
    public void Y4(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'placeNameSearch' to null.");
            }
            row.g().Q(S0.M, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'placeNameSearch' to null.");
            }
            T0.g().e(S0.M, value);
        }
    }

    /**
     * gameIntroduction: null is rejected on both paths.
     */
    @Override
    public void t4(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'gameIntroduction' to null.");
            }
            row.g().Q(S0.N, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'gameIntroduction' to null.");
            }
            T0.g().e(S0.N, value);
        }
    }

    /**
     * int setters write with O on the table path or p on the row path; there is no null case.
     */
    @Override
    public void z8(int value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().O(S0.O, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().p(S0.O, value);
        }
    }

    /**
     * questionQuizz: null is rejected on both paths.
     */
    @Override
    public void x2(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'questionQuizz' to null.");
            }
            row.g().Q(S0.P, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'questionQuizz' to null.");
            }
            T0.g().e(S0.P, value);
        }
    }

    /**
     * gamePoints uses the integer writes O and p.
     */
    @Override
    public void P7(int value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().O(S0.Q, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().p(S0.Q, value);
        }
    }

    /**
     * hidden uses the boolean writes.
     */
    @Override
    public void C3(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.R, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.R, value);
        }
    }

    /**
     * hiddenFromAgenda uses the boolean writes.
     */
    @Override
    public void E4(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.S, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.S, value);
        }
    }

    /**
     * Same as m1, for groupsAllOf in column T, converting with realm.H0.
     */
    @Override
    public void R(RealmList<Tag> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("groupsAllOf")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<Tag> original = value;
                value = new RealmList<Tag>();
                for (Tag item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.T);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                Tag linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Tag linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for groupsOneOf in column U.
     */
    @Override
    public void F(RealmList<Tag> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("groupsOneOf")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<Tag> original = value;
                value = new RealmList<Tag>();
                for (Tag item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.U);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                Tag linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Tag linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * audioFileUri: null is rejected on both paths.
     */
    @Override
    public void x6(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'audioFileUri' to null.");
            }
            row.g().Q(S0.V, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'audioFileUri' to null.");
            }
            T0.g().e(S0.V, value);
        }
    }

    /**
     * audioTitle: null is rejected on both paths.
     */
    @Override
    public void s2(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'audioTitle' to null.");
            }
            row.g().Q(S0.W, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'audioTitle' to null.");
            }
            T0.g().e(S0.W, value);
        }
    }

    /**
     * audioDuration uses the integer writes.
     */
    @Override
    public void r8(int value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().O(S0.X, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().p(S0.X, value);
        }
    }

    /**
     * buttonFormId takes a long and uses the same O and p writes as the int columns.
     */
    @Override
    public void h7(long value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().O(S0.Y, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().p(S0.Y, value);
        }
    }

    /**
     * created is optional: null clears it, and other values are written with J or F.
     */
    @Override
    public void Y(Date value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                row.g().P(S0.Z, row.J(), true);
                return;
            }
            row.g().J(S0.Z, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                T0.g().x(S0.Z);
                return;
            }
            T0.g().F(S0.Z, value);
        }
    }

    /**
     * buttonMapShowUser uses the boolean writes.
     */
    @Override
    public void j4(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.a0, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.a0, value);
        }
    }

    /**
     * Same as m1, for addresses in column b0.
     */
    @Override
    public void C9(RealmList<Address2> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("addresses")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<Address2> original = value;
                value = new RealmList<Address2>();
                for (Address2 item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.b0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                Address2 linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Address2 linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for mails in column c0.
     */
    @Override
    public void E2(RealmList<Reference> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("mails")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<Reference> original = value;
                value = new RealmList<Reference>();
                for (Reference item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.c0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                Reference linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Reference linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for phones in column d0.
     */
    @Override
    public void k8(RealmList<SheetPhone> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("phones")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<SheetPhone> original = value;
                value = new RealmList<SheetPhone>();
                for (SheetPhone item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.d0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                SheetPhone linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                SheetPhone linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for websites in column e0.
     */
    @Override
    public void I1(RealmList<SheetWebsite> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("websites")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<SheetWebsite> original = value;
                value = new RealmList<SheetWebsite>();
                for (SheetWebsite item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.e0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                SheetWebsite linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                SheetWebsite linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for photos in column f0.
     */
    @Override
    public void V9(RealmList<SheetPhoto> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("photos")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<SheetPhoto> original = value;
                value = new RealmList<SheetPhoto>();
                for (SheetPhoto item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.f0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                SheetPhoto linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                SheetPhoto linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for files in column g0.
     */
    @Override
    public void T1(RealmList<SheetFile> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("files")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<SheetFile> original = value;
                value = new RealmList<SheetFile>();
                for (SheetFile item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.g0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                SheetFile linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                SheetFile linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for suggestions in column h0.
     */
    @Override
    public void u4(RealmList<SheetSuggestion> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("suggestions")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<SheetSuggestion> original = value;
                value = new RealmList<SheetSuggestion>();
                for (SheetSuggestion item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.h0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                SheetSuggestion linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                SheetSuggestion linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for tags in column i0, except that non-accepted items pass through realm.I0
     * instead of H0; X3, p0 and b2 use I0 as well.
     */
    @Override
    public void L0(RealmList<Tag2> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("tags")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<Tag2> original = value;
                value = new RealmList<Tag2>();
                for (Tag2 item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.I0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.i0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                Tag2 linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Tag2 linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for sheetCategories in column j0.
     */
    @Override
    public void s4(RealmList<CategorySelection> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("sheetCategories")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<CategorySelection> original = value;
                value = new RealmList<CategorySelection>();
                for (CategorySelection item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.j0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                CategorySelection linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                CategorySelection linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for buttonActionFiles in column k0.
     */
    @Override
    public void y4(RealmList<NamedLink> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("buttonActionFiles")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<NamedLink> original = value;
                value = new RealmList<NamedLink>();
                for (NamedLink item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.k0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                NamedLink linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                NamedLink linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for buttonQuizzAnswers in column l0, with conversion through realm.I0.
     */
    @Override
    public void X3(RealmList<Banner> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("buttonQuizzAnswers")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<Banner> original = value;
                value = new RealmList<Banner>();
                for (Banner item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.I0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.l0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                Banner linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Banner linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for buttonGameImages in column m0.
     */
    @Override
    public void g7(RealmList<ImageSet> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("buttonGameImages")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<ImageSet> original = value;
                value = new RealmList<ImageSet>();
                for (ImageSet item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.m0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                ImageSet linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                ImageSet linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * buttonActionLinkId is optional: null clears it with P or x.
     */
    @Override
    public void o6(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                row.g().P(S0.n0, row.J(), true);
                return;
            }
            row.g().Q(S0.n0, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                T0.g().x(S0.n0);
                return;
            }
            T0.g().e(S0.n0, value);
        }
    }

    /**
     * Same as m1, for productVariationsTypes in column o0.
     */
    @Override
    public void u5(RealmList<Selection> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("productVariationsTypes")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<Selection> original = value;
                value = new RealmList<Selection>();
                for (Selection item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.o0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                Selection linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Selection linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Sets the ficheTechnique link. realm is taken from T0 as a Realm before either path is
     * chosen. On the T0.h() path the call returns when T0.d() is false or "ficheTechnique" is in
     * T0.e(); a Layout not accepted by RealmObject.Sa passes through realm.I0 first. Null then
     * clears the link with t; otherwise T0.c runs and N on the table stores the Layout row's J().
     * The other path clears with t or stores the key with n.
     */
    @Override
    public void b2(Layout value) {
        Realm realm = (Realm) T0.f();
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("ficheTechnique")) {
                return;
            }
            if (value != null && !RealmObject.Sa(value)) {
                value = (Layout) realm.I0(value);
            }
            Row row = T0.g();
            if (value == null) {
                row.t(S0.p0);
            } else {
                T0.c(value);
                row.g().N(S0.p0, row.J(), ((RealmObjectProxy) value).W8().g().J(), true);
            }
        } else {
            T0.f().s();
            if (value == null) {
                T0.g().t(S0.p0);
            } else {
                T0.c(value);
                T0.g().n(S0.p0, ((RealmObjectProxy) value).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for ads in column q0, with conversion through realm.I0.
     */
    @Override
    public void p0(RealmList<ContentBanner> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("ads")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<ContentBanner> original = value;
                value = new RealmList<ContentBanner>();
                for (ContentBanner item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.I0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.q0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                ContentBanner linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                ContentBanner linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * Same as m1, for occurrences in column r0.
     */
    @Override
    public void R5(RealmList<Event> value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            if (T0.e().contains("occurrences")) {
                return;
            }
            if (value != null && !value.x()) {
                Realm realm = (Realm) T0.f();
                RealmList<Event> original = value;
                value = new RealmList<Event>();
                for (Event item : original) {
                    if (item == null || RealmObject.Sa(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.H0(item));
                    }
                }
            }
        }

        T0.f().s();
        OsList links = T0.g().o(S0.r0);
        int objects = (value == null) ? 0 : value.size();
        if (value == null || objects != links.T()) {
            links.H();
            if (value == null) {
                return;
            }
            objects = value.size();
            for (int i = 0; i < objects; i++) {
                Event linkedObject = value.get(i);
                T0.c(linkedObject);
                links.j(((RealmObjectProxy) linkedObject).W8().g().J());
            }
        } else {
            for (int i = 0; i < objects; i++) {
                Event linkedObject = value.get(i);
                T0.c(linkedObject);
                links.R(i, ((RealmObjectProxy) linkedObject).W8().g().J());
            }
        }
    }

    /**
     * focus uses the boolean writes.
     */
    @Override
    public void I7(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.s0, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.s0, value);
        }
    }

    /**
     * focusSort uses the integer writes.
     */
    @Override
    public void f5(int value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().O(S0.t0, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().p(S0.t0, value);
        }
    }

    /**
     * gameDone uses the boolean writes.
     */
    @Override
    public void o9(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.u0, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.u0, value);
        }
    }

    /**
     * gameSuccess uses the boolean writes.
     */
    @Override
    public void p9(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.v0, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.v0, value);
        }
    }

    /**
     * gameMoveCount uses the integer writes.
     */
    @Override
    public void a9(int value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().O(S0.w0, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().p(S0.w0, value);
        }
    }

    /**
     * gameImageSavedPath: null is rejected on both paths.
     */
    @Override
    public void P8(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'gameImageSavedPath' to null.");
            }
            row.g().Q(S0.x0, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'gameImageSavedPath' to null.");
            }
            T0.g().e(S0.x0, value);
        }
    }

    /**
     * gameUserResponse: null is rejected on both paths.
     */
    @Override
    public void a2(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'gameUserResponse' to null.");
            }
            row.g().Q(S0.y0, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'gameUserResponse' to null.");
            }
            T0.g().e(S0.y0, value);
        }
    }

    /**
     * modified is the one required date: unlike S0, M0 and Y, null throws instead of clearing.
     */
    @Override
    public void v8(Date value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'modified' to null.");
            }
            row.g().J(S0.z0, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'modified' to null.");
            }
            T0.g().F(S0.z0, value);
        }
    }

    /**
     * categoryImioRootId: null is rejected on both paths.
     */
    @Override
    public void P0(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'categoryImioRootId' to null.");
            }
            row.g().Q(S0.A0, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'categoryImioRootId' to null.");
            }
            T0.g().e(S0.A0, value);
        }
    }

    /**
     * mapPinColor is optional: null clears it with P or x.
     */
    @Override
    public void c8(String value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            if (value == null) {
                row.g().P(S0.B0, row.J(), true);
                return;
            }
            row.g().Q(S0.B0, row.J(), value, true);
        } else {
            T0.f().s();
            if (value == null) {
                T0.g().x(S0.B0);
                return;
            }
            T0.g().e(S0.B0, value);
        }
    }

    /**
     * addressesHidden uses the boolean writes.
     */
    @Override
    public void U1(boolean value) {
        if (T0.h()) {
            if (!T0.d()) {
                return;
            }
            Row row = T0.g();
            row.g().I(S0.C0, row.J(), value, true);
        } else {
            T0.f().s();
            T0.g().h(S0.C0, value);
        }
    }


    /**
     * Declares the "Sheet" class with its 77 properties, in the order in which a_2 reads them. In
     * each c call the first flag is set only for "id", the key that g refuses to change. The last
     * flag is false on the nine optional fields (originalLanguage, buttonMapProvider,
     * buttonGpxColor, price, dateStart, dateEnd, created, buttonActionLinkId and mapPinColor) and
     * true on every other scalar, matching the setters that reject null. Each b call names the
     * stored class that a link points to.
     */
    private static OsObjectSchemaInfo Xd() {
        // 77 equals the number of c and b calls below and the count that a_2 passes to its
        // superclass.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Sheet", false, 77, 0);
        builder.c("", "id", RealmFieldType.STRING, true, false, true);
        builder.c("", "source", RealmFieldType.STRING, false, true, true);
        builder.c("", "active", RealmFieldType.BOOLEAN, false, true, true);
        builder.c("", "originalLanguage", RealmFieldType.STRING, false, false, false);
        builder.c("", "isShowingTranslatedTexts", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "title", RealmFieldType.STRING, false, false, true);
        builder.c("", "titleSearch", RealmFieldType.STRING, false, false, true);
        // titleTranslations and bodyTranslations point to "Translation", the list type whose items
        // Td and ae create inside the list.
        builder.b("", "titleTranslations", RealmFieldType.LIST, "Translation");
        builder.c("", "body", RealmFieldType.STRING, false, false, true);
        builder.c("", "bodySearch", RealmFieldType.STRING, false, false, true);
        builder.b("", "bodyTranslations", RealmFieldType.LIST, "Translation");
        builder.c("", "associated", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "buttonActionType", RealmFieldType.STRING, false, false, true);
        builder.c("", "buttonMail", RealmFieldType.STRING, false, false, true);
        builder.c("", "buttonMailBody", RealmFieldType.STRING, false, false, true);
        builder.c("", "buttonPhone", RealmFieldType.STRING, false, false, true);
        builder.c("", "buttonTitle", RealmFieldType.STRING, false, false, true);
        builder.c("", "buttonWebsite", RealmFieldType.STRING, false, false, true);
        builder.c("", "buttonWebsiteNativeBrowser", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "buttonOpenDirectly", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "buttonMapProvider", RealmFieldType.STRING, false, false, false);
        builder.c("", "buttonGpxColor", RealmFieldType.STRING, false, false, false);
        builder.c("", "code", RealmFieldType.STRING, false, true, true);
        builder.c("", "price", RealmFieldType.FLOAT, false, false, false);
        builder.c("", "priceHiddenListings", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "reference", RealmFieldType.STRING, false, false, true);
        builder.c("", "share", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "suggestionsTitle", RealmFieldType.STRING, false, false, true);
        builder.c("", "type", RealmFieldType.STRING, false, false, true);
        builder.c("", "unlocked", RealmFieldType.BOOLEAN, false, true, true);
        builder.c("", "dateStart", RealmFieldType.DATE, false, true, false);
        builder.c("", "dateEnd", RealmFieldType.DATE, false, true, false);
        builder.c("", "isDateAvailable", RealmFieldType.BOOLEAN, false, true, true);
        builder.c("", "placeName", RealmFieldType.STRING, false, false, true);
        builder.c("", "placeNameSearch", RealmFieldType.STRING, false, false, true);
        builder.c("", "gameIntroduction", RealmFieldType.STRING, false, false, true);
        builder.c("", "gamePieces", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "questionQuizz", RealmFieldType.STRING, false, false, true);
        builder.c("", "gamePoints", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "hidden", RealmFieldType.BOOLEAN, false, true, true);
        builder.c("", "hiddenFromAgenda", RealmFieldType.BOOLEAN, false, true, true);
        // The Java Tag lists are declared against the stored class "Group".
        builder.b("", "groupsAllOf", RealmFieldType.LIST, "Group");
        builder.b("", "groupsOneOf", RealmFieldType.LIST, "Group");
        builder.c("", "audioFileUri", RealmFieldType.STRING, false, false, true);
        builder.c("", "audioTitle", RealmFieldType.STRING, false, false, true);
        builder.c("", "audioDuration", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "buttonFormId", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "created", RealmFieldType.DATE, false, true, false);
        builder.c("", "buttonMapShowUser", RealmFieldType.BOOLEAN, false, false, true);
        builder.b("", "addresses", RealmFieldType.LIST, "SheetAddress");
        builder.b("", "mails", RealmFieldType.LIST, "SheetMail");
        builder.b("", "phones", RealmFieldType.LIST, "SheetPhone");
        builder.b("", "websites", RealmFieldType.LIST, "SheetWebsite");
        builder.b("", "photos", RealmFieldType.LIST, "SheetPhoto");
        builder.b("", "files", RealmFieldType.LIST, "SheetFile");
        builder.b("", "suggestions", RealmFieldType.LIST, "SheetSuggestion");
        builder.b("", "tags", RealmFieldType.LIST, "TaxonomyTag");
        builder.b("", "sheetCategories", RealmFieldType.LIST, "SheetCategory");
        builder.b("", "buttonActionFiles", RealmFieldType.LIST, "SheetButtonActionFile");
        builder.b("", "buttonQuizzAnswers", RealmFieldType.LIST, "SheetButtonQuizzAnswer");
        builder.b("", "buttonGameImages", RealmFieldType.LIST, "SheetButtonGameImage");
        builder.c("", "buttonActionLinkId", RealmFieldType.STRING, false, false, false);
        builder.b("", "productVariationsTypes", RealmFieldType.LIST, "SheetProductVariationType");
        // The only OBJECT property; every other link is a LIST.
        builder.b("", "ficheTechnique", RealmFieldType.OBJECT, "TechSheet");
        builder.b("", "ads", RealmFieldType.LIST, "Ad");
        builder.b("", "occurrences", RealmFieldType.LIST, "SheetOccurrence");
        builder.c("", "focus", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "focusSort", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "gameDone", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "gameSuccess", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("", "gameMoveCount", RealmFieldType.INTEGER, false, false, true);
        builder.c("", "gameImageSavedPath", RealmFieldType.STRING, false, false, true);
        builder.c("", "gameUserResponse", RealmFieldType.STRING, false, false, true);
        builder.c("", "modified", RealmFieldType.DATE, false, false, true);
        builder.c("", "categoryImioRootId", RealmFieldType.STRING, false, false, true);
        builder.c("", "mapPinColor", RealmFieldType.STRING, false, false, false);
        builder.c("", "addressesHidden", RealmFieldType.BOOLEAN, false, false, true);
        return builder.e();
    }

    /**
     * Returns the schema built during class initialisation, so all callers share one instance.
     */
    public static OsObjectSchemaInfo Yd() {
        return n1;
    }

    /**
     * Builds a new a_2 on each call, with keys resolved against the given schemaInfo.
     */
    public static a_2 Vd(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Exposes T0. The link setters of this class read other proxies' rows through this method, and
     * Ud reads the source object's realm through it.
     */
    @Override
    public ProxyState<?> W8() {
        return T0;
    }

    /**
     * Binds the proxy to the realm, row, column info and related values waiting in the BaseRealm.w
     * context. The early return means a second call keeps the state already set.
     */
    @Override
    public void X5() {
        if (T0 != null) {
            return;
        }
        // Picks up the realm, row and column info prepared for the proxy being constructed
        final BaseRealm.RealmObjectContext context = BaseRealm.w.get();
        // S0 is filled together with T0, and every accessor takes its column keys from it.
        S0 = (a_2) context.c();
        T0 = new ProxyState<SheetItem>(this);
        T0.p(context.e());
        T0.q(context.f());
        T0.m(context.b());
        T0.o(context.d());
    }

    /**
     * Prints every property in schema order as {name:value}. A proxy rejected by RealmObject.Ua
     * prints "Invalid object" without reading any column. Lists print only their size under the
     * stored class name, for example {groupsAllOf:RealmList<Group>[2]}, and ficheTechnique prints
     * "TechSheet" or "null" instead of the linked object. Each value goes through its getter, so
     * optional values are read twice.
     */
    @Override
    public String toString() {
        if (!RealmObject.Ua(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Sheet = proxy[");
        stringBuilder.append("{id:").append(a()).append("}").append(",");
        stringBuilder.append("{source:").append(u1()).append("}").append(",");
        stringBuilder.append("{active:").append(m()).append("}").append(",");
        stringBuilder.append("{originalLanguage:").append(k1() != null ? k1() : "null").append("}").append(",");
        stringBuilder.append("{isShowingTranslatedTexts:").append(R0()).append("}").append(",");
        stringBuilder.append("{title:").append(c()).append("}").append(",");
        stringBuilder.append("{titleSearch:").append(b0()).append("}").append(",");
        stringBuilder.append("{titleTranslations:").append("RealmList<Translation>[").append(w1().size()).append("]").append("}").append(",");
        stringBuilder.append("{body:").append(m0()).append("}").append(",");
        stringBuilder.append("{bodySearch:").append(F1()).append("}").append(",");
        stringBuilder.append("{bodyTranslations:").append("RealmList<Translation>[").append(V0().size()).append("]").append("}").append(",");
        stringBuilder.append("{associated:").append(i6()).append("}").append(",");
        stringBuilder.append("{buttonActionType:").append(T0()).append("}").append(",");
        stringBuilder.append("{buttonMail:").append(s8()).append("}").append(",");
        stringBuilder.append("{buttonMailBody:").append(p5()).append("}").append(",");
        stringBuilder.append("{buttonPhone:").append(m5()).append("}").append(",");
        stringBuilder.append("{buttonTitle:").append(w0()).append("}").append(",");
        stringBuilder.append("{buttonWebsite:").append(f1()).append("}").append(",");
        stringBuilder.append("{buttonWebsiteNativeBrowser:").append(Q7()).append("}").append(",");
        stringBuilder.append("{buttonOpenDirectly:").append(D6()).append("}").append(",");
        stringBuilder.append("{buttonMapProvider:").append(j8() != null ? j8() : "null").append("}").append(",");
        stringBuilder.append("{buttonGpxColor:").append(la() != null ? la() : "null").append("}").append(",");
        stringBuilder.append("{code:").append(a0()).append("}").append(",");
        stringBuilder.append("{price:").append(g0() != null ? (Object) g0() : "null").append("}").append(",");
        stringBuilder.append("{priceHiddenListings:").append(f2()).append("}").append(",");
        stringBuilder.append("{reference:").append(sa()).append("}").append(",");
        stringBuilder.append("{share:").append(f8()).append("}").append(",");
        stringBuilder.append("{suggestionsTitle:").append(x8()).append("}").append(",");
        stringBuilder.append("{type:").append(f()).append("}").append(",");
        stringBuilder.append("{unlocked:").append(r1()).append("}").append(",");
        stringBuilder.append("{dateStart:").append(B0() != null ? (Object) B0() : "null").append("}").append(",");
        stringBuilder.append("{dateEnd:").append(x0() != null ? (Object) x0() : "null").append("}").append(",");
        stringBuilder.append("{isDateAvailable:").append(t9()).append("}").append(",");
        stringBuilder.append("{placeName:").append(L7()).append("}").append(",");
        stringBuilder.append("{placeNameSearch:").append(V5()).append("}").append(",");
        stringBuilder.append("{gameIntroduction:").append(K4()).append("}").append(",");
        stringBuilder.append("{gamePieces:").append(k4()).append("}").append(",");
        stringBuilder.append("{questionQuizz:").append(y1()).append("}").append(",");
        stringBuilder.append("{gamePoints:").append(k7()).append("}").append(",");
        stringBuilder.append("{hidden:").append(r7()).append("}").append(",");
        stringBuilder.append("{hiddenFromAgenda:").append(q3()).append("}").append(",");
        stringBuilder.append("{groupsAllOf:").append("RealmList<Group>[").append(z().size()).append("]").append("}").append(",");
        stringBuilder.append("{groupsOneOf:").append("RealmList<Group>[").append(C().size()).append("]").append("}").append(",");
        stringBuilder.append("{audioFileUri:").append(W2()).append("}").append(",");
        stringBuilder.append("{audioTitle:").append(Ia()).append("}").append(",");
        stringBuilder.append("{audioDuration:").append(B6()).append("}").append(",");
        stringBuilder.append("{buttonFormId:").append(D1()).append("}").append(",");
        stringBuilder.append("{created:").append(e0() != null ? (Object) e0() : "null").append("}").append(",");
        stringBuilder.append("{buttonMapShowUser:").append(y7()).append("}").append(",");
        stringBuilder.append("{addresses:").append("RealmList<SheetAddress>[").append(M5().size()).append("]").append("}").append(",");
        stringBuilder.append("{mails:").append("RealmList<SheetMail>[").append(Y1().size()).append("]").append("}").append(",");
        stringBuilder.append("{phones:").append("RealmList<SheetPhone>[").append(v6().size()).append("]").append("}").append(",");
        stringBuilder.append("{websites:").append("RealmList<SheetWebsite>[").append(k5().size()).append("]").append("}").append(",");
        stringBuilder.append("{photos:").append("RealmList<SheetPhoto>[").append(r4().size()).append("]").append("}").append(",");
        stringBuilder.append("{files:").append("RealmList<SheetFile>[").append(Y5().size()).append("]").append("}").append(",");
        stringBuilder.append("{suggestions:").append("RealmList<SheetSuggestion>[").append(A2().size()).append("]").append("}").append(",");
        stringBuilder.append("{tags:").append("RealmList<TaxonomyTag>[").append(a1().size()).append("]").append("}").append(",");
        stringBuilder.append("{sheetCategories:").append("RealmList<SheetCategory>[").append(A4().size()).append("]").append("}").append(",");
        stringBuilder.append("{buttonActionFiles:").append("RealmList<SheetButtonActionFile>[").append(T7().size()).append("]").append("}").append(",");
        stringBuilder.append("{buttonQuizzAnswers:").append("RealmList<SheetButtonQuizzAnswer>[").append(I6().size()).append("]").append("}").append(",");
        stringBuilder.append("{buttonGameImages:").append("RealmList<SheetButtonGameImage>[").append(Z8().size()).append("]").append("}").append(",");
        stringBuilder.append("{buttonActionLinkId:").append(b6() != null ? b6() : "null").append("}").append(",");
        stringBuilder.append("{productVariationsTypes:").append("RealmList<SheetProductVariationType>[").append(C4().size()).append("]").append("}").append(",");
        stringBuilder.append("{ficheTechnique:").append(n8() != null ? "TechSheet" : "null").append("}").append(",");
        stringBuilder.append("{ads:").append("RealmList<Ad>[").append(o1().size()).append("]").append("}").append(",");
        stringBuilder.append("{occurrences:").append("RealmList<SheetOccurrence>[").append(z3().size()).append("]").append("}").append(",");
        stringBuilder.append("{focus:").append(Aa()).append("}").append(",");
        stringBuilder.append("{focusSort:").append(J4()).append("}").append(",");
        stringBuilder.append("{gameDone:").append(u6()).append("}").append(",");
        stringBuilder.append("{gameSuccess:").append(S8()).append("}").append(",");
        stringBuilder.append("{gameMoveCount:").append(G9()).append("}").append(",");
        stringBuilder.append("{gameImageSavedPath:").append(b5()).append("}").append(",");
        stringBuilder.append("{gameUserResponse:").append(W1()).append("}").append(",");
        stringBuilder.append("{modified:").append(j2()).append("}").append(",");
        stringBuilder.append("{categoryImioRootId:").append(v0()).append("}").append(",");
        stringBuilder.append("{mapPinColor:").append(ia() != null ? ia() : "null").append("}").append(",");
        stringBuilder.append("{addressesHidden:").append(N8()).append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Two proxies are equal when they are of this exact class, their realms share the path, m0()
     * and q.getVersionID(), and their rows share the table name and J(). Column values are never
     * compared, and because of the getClass test an unmanaged SheetItem never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        j3_2 aSheet = (j3_2)o;

        BaseRealm realm = T0.f();
        BaseRealm otherRealm = aSheet.T0.f();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Null-safe comparison: two null paths count as equal, but a single null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.m0() != otherRealm.m0()) {
            return false;
        }
        // Realms whose q.getVersionID() values differ make otherwise identical proxies unequal.
        if (!realm.q.getVersionID().equals(otherRealm.q.getVersionID())) {
            return false;
        }

        String tableName = T0.g().g().s();
        String otherTableName = aSheet.T0.g().g().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same table and same J() means the same row.
        if (T0.g().J() != aSheet.T0.g().J()) return false;

        return true;
    }

    /**
     * Hashes the path, the table name and J(), all of which equals compares, so equal proxies hash
     * alike; m0() and the version are left out. For example, a rowIndex of 5 folds to 5, while
     * 4294967297 (2^32 + 1) folds to (2^32 + 1) ^ 1 = 2^32, which the int cast turns into 0.
     */
    @Override
    public int hashCode() {
        String realmName = T0.f().getPath();
        String tableName = T0.g().g().s();
        long rowIndex = T0.g().J();

        // The result is ((17 * 31 + pathHash) * 31 + tableHash) * 31 + foldedRow, with int
        // overflow wrapping around.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }
}
