/*
 * Gathers int ids in one final class so other code can refer to views and resources by a field
 * name. The first block holds literal constants whose names spell their value in hexadecimal, as
 * the sums traced below show. Being constant variables, they are copied into each class that reads
 * them when that class is compiled, so a changed literal reaches readers only after they are
 * recompiled. The later blocks, grouped by screen, copy fields of R.id under the names the screens
 * use, and several of those names share one id. There are no methods and no mutable state.
 */
package app.attrs;

public final class ResourceIds {
    /**
     * The value comes from the name: 0x7f0800e3 is 0x7f080000 (2131230720) plus 0xe3 (227), which
     * gives 2131230947, and the other sums below use the same base of 2131230720.
     */
    public static final int resourceId7f0800e3 = 2131230947;

    /**
     * Declaration order is not numeric order: after 0xe3 this field jumps to 0x182, then 0x2c7 and
     * 0x317 follow before 0xe4 comes back. Read four fields at a time as columns, the values rise
     * down each column.
     */
    public static final int resourceId7f080182 = 2131231106;

    public static final int resourceId7f0802c7 = 2131231431;

    public static final int resourceId7f080317 = 2131231511;

    /**
     * 0x7f0800e4 is one above the first field, 2131230947 + 1 = 2131230948, so one step in the hex
     * name is one step in the value.
     */
    public static final int resourceId7f0800e4 = 2131230948;

    public static final int resourceId7f080183 = 2131231107;

    public static final int resourceId7f0802c8 = 2131231432;

    public static final int resourceId7f080318 = 2131231512;

    public static final int resourceId7f0800e5 = 2131230949;

    public static final int resourceId7f080184 = 2131231108;

    public static final int resourceId7f0802c9 = 2131231433;

    public static final int resourceId7f080319 = 2131231513;

    public static final int resourceId7f0800e6 = 2131230950;

    /**
     * 0x188 is 392, giving 2131231112; it follows 0x184, so 0x185 to 0x187 have no field, and gaps
     * like this mean a nearby number cannot be assumed to exist here.
     */
    public static final int resourceId7f080188 = 2131231112;

    public static final int resourceId7f0802ca = 2131231434;

    public static final int resourceId7f08031a = 2131231514;

    /**
     * 0x101 is 257, so 2131230720 + 257 = 2131230977; in this column it comes straight after 0xe6,
     * leaving 0xe7 to 0x100 without a field.
     */
    public static final int resourceId7f080101 = 2131230977;

    public static final int resourceId7f08018a = 2131231114;

    public static final int resourceId7f0802ce = 2131231438;

    public static final int resourceId7f08031b = 2131231515;

    public static final int resourceId7f080102 = 2131230978;

    public static final int resourceId7f08018c = 2131231116;

    public static final int resourceId7f0802cf = 2131231439;

    public static final int resourceId7f08031d = 2131231517;

    public static final int resourceId7f080103 = 2131230979;

    public static final int resourceId7f08018d = 2131231117;

    public static final int resourceId7f0802d0 = 2131231440;

    public static final int resourceId7f080320 = 2131231520;

    public static final int resourceId7f080104 = 2131230980;

    public static final int resourceId7f08018e = 2131231118;

    public static final int resourceId7f0802d1 = 2131231441;

    public static final int resourceId7f080322 = 2131231522;

    public static final int resourceId7f080105 = 2131230981;

    public static final int resourceId7f080190 = 2131231120;

    public static final int resourceId7f0802d2 = 2131231442;

    /**
     * 0x334 is 820, so the value is 2131230720 + 820 = 2131231540, eighteen above the 0x322 just
     * before it in this column.
     */
    public static final int resourceId7f080334 = 2131231540;

    public static final int resourceId7f080106 = 2131230982;

    public static final int resourceId7f080192 = 2131231122;

    public static final int resourceId7f0802d3 = 2131231443;

    public static final int resourceId7f08033a = 2131231546;

    public static final int resourceId7f080107 = 2131230983;

    public static final int resourceId7f080194 = 2131231124;

    public static final int resourceId7f0802d4 = 2131231444;

    public static final int resourceId7f08033b = 2131231547;

    public static final int resourceId7f080108 = 2131230984;

    public static final int resourceId7f080196 = 2131231126;

    public static final int resourceId7f0802d5 = 2131231445;

    public static final int resourceId7f08033c = 2131231548;

    /**
     * 0x10f is 271, giving 2131230991. Changing the literal without the name, or the name without
     * the literal, breaks the name-to-value match the traced fields keep.
     */
    public static final int resourceId7f08010f = 2131230991;

    public static final int resourceId7f0801d7 = 2131231191;

    public static final int resourceId7f0802d6 = 2131231446;

    public static final int resourceId7f08033e = 2131231550;

    public static final int resourceId7f080110 = 2131230992;

    /**
     * 0x1f1 is 497, so 2131230720 + 497 = 2131231217.
     */
    public static final int resourceId7f0801f1 = 2131231217;

    public static final int resourceId7f0802d9 = 2131231449;

    public static final int resourceId7f08033f = 2131231551;

    public static final int resourceId7f08012c = 2131231020;

    public static final int resourceId7f0801f3 = 2131231219;

    public static final int resourceId7f0802e0 = 2131231456;

    public static final int resourceId7f080340 = 2131231552;

    public static final int resourceId7f08012d = 2131231021;

    public static final int resourceId7f08020f = 2131231247;

    public static final int resourceId7f0802e1 = 2131231457;

    public static final int resourceId7f080346 = 2131231558;

    public static final int resourceId7f08012f = 2131231023;

    public static final int resourceId7f080213 = 2131231251;

    public static final int resourceId7f0802e5 = 2131231461;

    /**
     * 0x356 is 854, so the value is 2131230720 + 854 = 2131231574.
     */
    public static final int resourceId7f080356 = 2131231574;

    public static final int resourceId7f080135 = 2131231029;

    public static final int resourceId7f080217 = 2131231255;

    public static final int resourceId7f0802e6 = 2131231462;

    /**
     * 0x368 is 872, giving 2131231592; 0x357 to 0x367 have no field between this and the previous
     * entry of the column.
     */
    public static final int resourceId7f080368 = 2131231592;

    public static final int resourceId7f080137 = 2131231031;

    public static final int resourceId7f080225 = 2131231269;

    public static final int resourceId7f0802e7 = 2131231463;

    public static final int resourceId7f080369 = 2131231593;

    public static final int resourceId7f08013c = 2131231036;

    public static final int resourceId7f080226 = 2131231270;

    public static final int resourceId7f0802e8 = 2131231464;

    /**
     * 0x36b is 875, so 2131230720 + 875 = 2131231595.
     */
    public static final int resourceId7f08036b = 2131231595;

    public static final int resourceId7f08013d = 2131231037;

    public static final int resourceId7f080228 = 2131231272;

    public static final int resourceId7f0802eb = 2131231467;

    public static final int resourceId7f08036d = 2131231597;

    public static final int resourceId7f080140 = 2131231040;

    public static final int resourceId7f080229 = 2131231273;

    public static final int resourceId7f0802ec = 2131231468;

    public static final int resourceId7f08036e = 2131231598;

    /**
     * The 0x3xx column stopped at 0x36e, so from here the rows hold three fields (0x141, 0x22a,
     * 0x2ed) until a fourth column, starting at 0x052, joins the rows further down.
     */
    public static final int resourceId7f080141 = 2131231041;

    public static final int resourceId7f08022a = 2131231274;

    public static final int resourceId7f0802ed = 2131231469;

    public static final int resourceId7f080142 = 2131231042;

    public static final int resourceId7f08022e = 2131231278;

    public static final int resourceId7f0802ee = 2131231470;

    public static final int resourceId7f080143 = 2131231043;

    public static final int resourceId7f08022f = 2131231279;

    public static final int resourceId7f0802ef = 2131231471;

    public static final int resourceId7f080144 = 2131231044;

    public static final int resourceId7f080230 = 2131231280;

    public static final int resourceId7f0802f0 = 2131231472;

    /**
     * 0x052 is 82, so 2131230720 + 82 = 2131230802. That is the smallest value in this block, just
     * as 0x7f08036e (2131231598) is the largest, and it sits mid-list only because of the column
     * order.
     */
    public static final int resourceId7f080052 = 2131230802;

    public static final int resourceId7f080145 = 2131231045;

    public static final int resourceId7f080232 = 2131231282;

    public static final int resourceId7f0802f3 = 2131231475;

    public static final int resourceId7f080055 = 2131230805;

    public static final int resourceId7f080146 = 2131231046;

    public static final int resourceId7f080233 = 2131231283;

    public static final int resourceId7f0802f4 = 2131231476;

    public static final int resourceId7f080069 = 2131230825;

    public static final int resourceId7f080147 = 2131231047;

    public static final int resourceId7f080234 = 2131231284;

    public static final int resourceId7f0802f5 = 2131231477;

    public static final int resourceId7f08006d = 2131230829;

    public static final int resourceId7f080148 = 2131231048;

    public static final int resourceId7f080236 = 2131231286;

    public static final int resourceId7f0802f6 = 2131231478;

    public static final int resourceId7f08006e = 2131230830;

    public static final int resourceId7f080149 = 2131231049;

    public static final int resourceId7f080237 = 2131231287;

    public static final int resourceId7f0802f7 = 2131231479;

    public static final int resourceId7f08006f = 2131230831;

    public static final int resourceId7f08014a = 2131231050;

    /**
     * 0x24a is 586, giving 2131230720 + 586 = 2131231306.
     */
    public static final int resourceId7f08024a = 2131231306;

    public static final int resourceId7f0802f9 = 2131231481;

    public static final int resourceId7f080071 = 2131230833;

    public static final int resourceId7f08014b = 2131231051;

    public static final int resourceId7f08024b = 2131231307;

    public static final int resourceId7f0802ff = 2131231487;

    public static final int resourceId7f080072 = 2131230834;

    public static final int resourceId7f08014c = 2131231052;

    public static final int resourceId7f080250 = 2131231312;

    public static final int resourceId7f080300 = 2131231488;

    public static final int resourceId7f080073 = 2131230835;

    public static final int resourceId7f08014d = 2131231053;

    public static final int resourceId7f08025b = 2131231323;

    public static final int resourceId7f080301 = 2131231489;

    public static final int resourceId7f080074 = 2131230836;

    public static final int resourceId7f08014e = 2131231054;

    public static final int resourceId7f08026d = 2131231341;

    /**
     * 0x302 is 770, so the value is 2131231490.
     */
    public static final int resourceId7f080302 = 2131231490;

    public static final int resourceId7f080077 = 2131230839;

    public static final int resourceId7f08014f = 2131231055;

    public static final int resourceId7f08026f = 2131231343;

    public static final int resourceId7f080303 = 2131231491;

    public static final int resourceId7f08007b = 2131230843;

    public static final int resourceId7f080155 = 2131231061;

    public static final int resourceId7f080273 = 2131231347;

    public static final int resourceId7f080304 = 2131231492;

    /**
     * 0x7c is 124, so 2131230720 + 124 = 2131230844.
     */
    public static final int resourceId7f08007c = 2131230844;

    public static final int resourceId7f08015b = 2131231067;

    public static final int resourceId7f08028e = 2131231374;

    public static final int resourceId7f080305 = 2131231493;

    public static final int resourceId7f08007e = 2131230846;

    public static final int resourceId7f08016d = 2131231085;

    public static final int resourceId7f080293 = 2131231379;

    public static final int resourceId7f080306 = 2131231494;

    public static final int resourceId7f080080 = 2131230848;

    public static final int resourceId7f08016f = 2131231087;

    public static final int resourceId7f080294 = 2131231380;

    public static final int resourceId7f080307 = 2131231495;

    public static final int resourceId7f080081 = 2131230849;

    public static final int resourceId7f080171 = 2131231089;

    public static final int resourceId7f080296 = 2131231382;

    public static final int resourceId7f08030b = 2131231499;

    /**
     * 0xa6 is 166, giving 2131230886; the column jumps here from 0x081, skipping 0x082 to 0xa5.
     */
    public static final int resourceId7f0800a6 = 2131230886;

    public static final int resourceId7f080172 = 2131231090;

    public static final int resourceId7f08029a = 2131231386;

    public static final int resourceId7f08030d = 2131231501;

    public static final int resourceId7f0800aa = 2131230890;

    public static final int resourceId7f080173 = 2131231091;

    /**
     * 0x2b2 is 690, so 2131230720 + 690 = 2131231410, following 0x29a in this column.
     */
    public static final int resourceId7f0802b2 = 2131231410;

    public static final int resourceId7f08030e = 2131231502;

    public static final int resourceId7f0800d6 = 2131230934;

    public static final int resourceId7f080174 = 2131231092;

    public static final int resourceId7f0802b3 = 2131231411;

    public static final int resourceId7f08030f = 2131231503;

    /**
     * 0xdc is 220, giving 2131230940.
     */
    public static final int resourceId7f0800dc = 2131230940;

    public static final int resourceId7f080176 = 2131231094;

    public static final int resourceId7f0802b4 = 2131231412;

    public static final int resourceId7f080310 = 2131231504;

    public static final int resourceId7f0800dd = 2131230941;

    public static final int resourceId7f080177 = 2131231095;

    public static final int resourceId7f0802b5 = 2131231413;

    public static final int resourceId7f080311 = 2131231505;

    public static final int resourceId7f0800de = 2131230942;

    public static final int resourceId7f08017b = 2131231099;

    public static final int resourceId7f0802b6 = 2131231414;

    public static final int resourceId7f080312 = 2131231506;

    public static final int resourceId7f0800df = 2131230943;

    public static final int resourceId7f08017d = 2131231101;

    public static final int resourceId7f0802b7 = 2131231415;

    public static final int resourceId7f080313 = 2131231507;

    /**
     * 0xe0 is 224, giving 2131230944. This column goes on to 0xe1 and 0xe2 below and resumes at
     * the 0xe3 on the top row, so the columns read in turn form one ascending sequence.
     */
    public static final int resourceId7f0800e0 = 2131230944;

    public static final int resourceId7f08017e = 2131231102;

    public static final int resourceId7f0802b8 = 2131231416;

    public static final int resourceId7f080314 = 2131231508;

    public static final int resourceId7f0800e1 = 2131230945;

    public static final int resourceId7f08017f = 2131231103;

    /**
     * 0x2c5 is 709, so the value is 2131231429. With 0x2c6 after it, this column runs up to just
     * under the 0x2c7 declared near the top.
     */
    public static final int resourceId7f0802c5 = 2131231429;

    public static final int resourceId7f080315 = 2131231509;

    public static final int resourceId7f0800e2 = 2131230946;

    public static final int resourceId7f080180 = 2131231104;

    public static final int resourceId7f0802c6 = 2131231430;

    /**
     * 0x316 is 790, giving 2131231510, one below the 0x317 on the top row.
     */
    public static final int resourceId7f080316 = 2131231510;

    // ids named by the code, host and navigation: R.id values
    public static final int drawerLayout = com.mirivia.papyrus.R.id.drawerLayout;
    /**
     * Unlike the literals above, these copy fields of R.id, so their values are taken from there
     * and not written in this class.
     */
    public static final int navigationView = com.mirivia.papyrus.R.id.navigationView;
    // the AppActivity toolbar's one title TextView, under the names the screens use for it
    public static final int textViewToolbarTitle = com.mirivia.papyrus.R.id.textViewToolbarTitle;
    /**
     * toolbarTitle and the four names after it all hold R.id.textViewToolbarTitle. Together with
     * textViewToolbarTitle, six names resolve to the same view, and text set through any one of
     * them replaces what another set.
     */
    public static final int toolbarTitle = com.mirivia.papyrus.R.id.textViewToolbarTitle;
    public static final int viewAppBarCenter = com.mirivia.papyrus.R.id.textViewToolbarTitle;
    public static final int textViewActivityTitle = com.mirivia.papyrus.R.id.textViewToolbarTitle;
    public static final int toolbar2Subtitle = com.mirivia.papyrus.R.id.textViewToolbarTitle;
    /**
     * A lookup by subSheetNumberAndTitleView therefore returns the same view as toolbar2Subtitle
     * and the other toolbar names above.
     */
    public static final int subSheetNumberAndTitleView = com.mirivia.papyrus.R.id.textViewToolbarTitle;
    // (end host and navigation)

    // ids named by the code, content screens: R.id values
    // sheet detail, tech-sheet section, product sheet
    public static final int textViewOtherSheetDate = com.mirivia.papyrus.R.id.textViewOtherSheetDate;
    /**
     * A lookup with any of these ids returns null unless the searched view tree holds a view with
     * that id, and one id can appear in several layouts.
     */
    public static final int textViewOtherSheetTitle = com.mirivia.papyrus.R.id.textViewOtherSheetTitle;
    public static final int simpleDraweeViewSheetOther = com.mirivia.papyrus.R.id.simpleDraweeViewSheetOther;
    public static final int sheetSectionRecyclerView = com.mirivia.papyrus.R.id.sheetSectionRecyclerView;
    public static final int sheetContentViewHolderTitle = com.mirivia.papyrus.R.id.sheetContentViewHolderTitle;
    public static final int buttonActionAddBasket = com.mirivia.papyrus.R.id.buttonActionAddBasket;
    public static final int imageViewQuantityMinus = com.mirivia.papyrus.R.id.imageViewQuantityMinus;
    public static final int imageViewQuantityPlus = com.mirivia.papyrus.R.id.imageViewQuantityPlus;
    public static final int linearLayoutVariations = com.mirivia.papyrus.R.id.linearLayoutVariations;
    public static final int textViewQuantity = com.mirivia.papyrus.R.id.textViewQuantity;
    public static final int textViewRefProduct = com.mirivia.papyrus.R.id.textViewRefProduct;
    /**
     * textViewTitle holds the same R.id.textViewTitle as the field title in the user block, so
     * both names find one view.
     */
    public static final int textViewTitle = com.mirivia.papyrus.R.id.textViewTitle;
    /**
     * textViewTotalPrice here and textViewPriceTotal in the shop block read two different R.id
     * fields, so they do not find the same view.
     */
    public static final int textViewTotalPrice = com.mirivia.papyrus.R.id.textViewTotalPrice;
    // maps, agenda, message and zoomed image
    public static final int tintedImageView = com.mirivia.papyrus.R.id.tintedImageView;
    public static final int mapTypeLayout = com.mirivia.papyrus.R.id.mapTypeLayout;
    public static final int agendaList = com.mirivia.papyrus.R.id.agendaList;
    public static final int agendaEmptyText = com.mirivia.papyrus.R.id.agendaEmptyText;
    public static final int photoView = com.mirivia.papyrus.R.id.photoView;
    public static final int simpleDraweeViewMessage = com.mirivia.papyrus.R.id.simpleDraweeViewMessage;
    public static final int buttonMessageAction = com.mirivia.papyrus.R.id.buttonMessageAction;
    public static final int textViewMessageTitle = com.mirivia.papyrus.R.id.textViewMessageTitle;
    public static final int textViewMessageDateCreated = com.mirivia.papyrus.R.id.textViewMessageDateCreated;
    public static final int textViewMessageBody = com.mirivia.papyrus.R.id.textViewMessageBody;
    // home wall: focus carousel card (focus_sheet)
    public static final int simpleDraweeViewFocus = com.mirivia.papyrus.R.id.simpleDraweeViewFocus;
    public static final int textViewFocusTitle = com.mirivia.papyrus.R.id.textViewFocusTitle;
    // (end content screens)

    // ids named by the code, shop and user: R.id values
    // user: fragment_user (tabs, header title/body under the names the sign-in screens use) and its child forms
    public static final int tabLogin = com.mirivia.papyrus.R.id.tabLogin;
    public static final int tabLoginIdentifier = com.mirivia.papyrus.R.id.tabLoginIdentifier;
    public static final int tabRegister = com.mirivia.papyrus.R.id.tabRegister;
    public static final int tabRecover = com.mirivia.papyrus.R.id.tabRecover;
    public static final int tabChangePassword = com.mirivia.papyrus.R.id.tabChangePassword;
    public static final int userContainer = com.mirivia.papyrus.R.id.userContainer;
    public static final int title = com.mirivia.papyrus.R.id.textViewTitle;
    /**
     * body and textViewBody on the next line both hold R.id.textViewBody, just as title shares
     * R.id.textViewTitle with the sheet block's textViewTitle.
     */
    public static final int body = com.mirivia.papyrus.R.id.textViewBody;
    public static final int textViewBody = com.mirivia.papyrus.R.id.textViewBody;
    public static final int buttonSubmit = com.mirivia.papyrus.R.id.buttonSubmit;
    public static final int editTextIdentifier = com.mirivia.papyrus.R.id.editTextIdentifier;
    public static final int editTextEmail = com.mirivia.papyrus.R.id.editTextEmail;
    public static final int editTextPassword = com.mirivia.papyrus.R.id.editTextPassword;
    public static final int editTextPasswordConfirm = com.mirivia.papyrus.R.id.editTextPasswordConfirm;
    public static final int editTextCode = com.mirivia.papyrus.R.id.editTextCode;
    public static final int editTextFirstName = com.mirivia.papyrus.R.id.editTextFirstName;
    public static final int editTextLastName = com.mirivia.papyrus.R.id.editTextLastName;
    // shop: cart, opening hours, shippings, delivery address, payment
    public static final int buttonCommand = com.mirivia.papyrus.R.id.buttonCommand;
    public static final int buttonContinue = com.mirivia.papyrus.R.id.buttonContinue;
    public static final int buttonOrdersHistory = com.mirivia.papyrus.R.id.buttonOrdersHistory;
    public static final int editTextLocality = com.mirivia.papyrus.R.id.editTextLocality;
    public static final int editTextNotes = com.mirivia.papyrus.R.id.editTextNotes;
    public static final int editTextPhoneNumber = com.mirivia.papyrus.R.id.editTextPhoneNumber;
    public static final int editTextPostalCode = com.mirivia.papyrus.R.id.editTextPostalCode;
    public static final int editTextStreet = com.mirivia.papyrus.R.id.editTextStreet;
    public static final int editTextStreet2 = com.mirivia.papyrus.R.id.editTextStreet2;
    public static final int imageViewItem = com.mirivia.papyrus.R.id.imageViewItem;
    public static final int imageViewMin = com.mirivia.papyrus.R.id.imageViewMin;
    public static final int imageViewPaymentAppCheck = com.mirivia.papyrus.R.id.imageViewPaymentAppCheck;
    public static final int imageViewPaymentRemovalCheck = com.mirivia.papyrus.R.id.imageViewPaymentRemovalCheck;
    public static final int imageViewPlus = com.mirivia.papyrus.R.id.imageViewPlus;
    public static final int layoutBasketContent = com.mirivia.papyrus.R.id.layoutBasketContent;
    public static final int layoutEmptyBasket = com.mirivia.papyrus.R.id.layoutEmptyBasket;
    public static final int layoutPaymentApp = com.mirivia.papyrus.R.id.layoutPaymentApp;
    public static final int layoutPaymentRemoval = com.mirivia.papyrus.R.id.layoutPaymentRemoval;
    public static final int lineartLayoutCartItemInfo = com.mirivia.papyrus.R.id.lineartLayoutCartItemInfo;
    public static final int more = com.mirivia.papyrus.R.id.more;
    /**
     * R.id.recyclerView is also the id that CategoriesFragmentBinding and FavoritesFragmentBinding
     * look up. Each binding searches only under its own root, so one id serves several layouts.
     */
    public static final int recyclerView = com.mirivia.papyrus.R.id.recyclerView;
    public static final int recyclerViewBasket = com.mirivia.papyrus.R.id.recyclerViewBasket;
    public static final int scrollView = com.mirivia.papyrus.R.id.scrollView;
    public static final int switchSaveAddress = com.mirivia.papyrus.R.id.switchSaveAddress;
    public static final int textViewCartHint = com.mirivia.papyrus.R.id.textViewCartHint;
    public static final int textViewCatalogNotice = com.mirivia.papyrus.R.id.textViewCatalogNotice;
    public static final int textViewCountry = com.mirivia.papyrus.R.id.textViewCountry;
    public static final int textViewDay = com.mirivia.papyrus.R.id.textViewDay;
    public static final int textViewDeclisaisons = com.mirivia.papyrus.R.id.textViewDeclisaisons;
    public static final int textViewFirst = com.mirivia.papyrus.R.id.textViewFirst;
    public static final int textViewName = com.mirivia.papyrus.R.id.textViewName;
    public static final int textViewPriceByPiece = com.mirivia.papyrus.R.id.textViewPriceByPiece;
    public static final int textViewPriceTotal = com.mirivia.papyrus.R.id.textViewPriceTotal;
    public static final int textViewRemarqueLabel = com.mirivia.papyrus.R.id.textViewRemarqueLabel;
    public static final int textViewSecond = com.mirivia.papyrus.R.id.textViewSecond;
    public static final int textViewShippingCost = com.mirivia.papyrus.R.id.textViewShippingCost;
    public static final int textViewTotal = com.mirivia.papyrus.R.id.textViewTotal;
    // (end shop and user)

    // ids named by the code, forms and games: R.id values
    public static final int buttonValid = com.mirivia.papyrus.R.id.buttonValid;
    public static final int imageViewQuizz = com.mirivia.papyrus.R.id.imageViewQuizz;
    public static final int linearLayoutResponses = com.mirivia.papyrus.R.id.linearLayoutResponses;
    public static final int textViewIntroduction = com.mirivia.papyrus.R.id.textViewIntroduction;
    public static final int textViewQuizzQuestion = com.mirivia.papyrus.R.id.textViewQuizzQuestion;
    /**
     * floatingActionMenu reads R.id.floatingActionButtonPlus, so code using this name finds the
     * view that has that id.
     */
    public static final int floatingActionMenu = com.mirivia.papyrus.R.id.floatingActionButtonPlus;
    public static final int buttonDelete = com.mirivia.papyrus.R.id.buttonDelete;
    public static final int buttonShare = com.mirivia.papyrus.R.id.buttonShare;
    public static final int linearLayoutActions = com.mirivia.papyrus.R.id.linearLayoutActions;
    public static final int linearLayoutHeader = com.mirivia.papyrus.R.id.linearLayoutHeader;
    public static final int linearLayoutResults = com.mirivia.papyrus.R.id.linearLayoutResults;
    public static final int recyclerViewSheetsPlayed = com.mirivia.papyrus.R.id.recyclerViewSheetsPlayed;
    public static final int textViewTotalPoints = com.mirivia.papyrus.R.id.textViewTotalPoints;
    public static final int imageViewState = com.mirivia.papyrus.R.id.imageViewState;
    public static final int textViewGoodAnswer = com.mirivia.papyrus.R.id.textViewGoodAnswer;
    public static final int textViewMyAnswer = com.mirivia.papyrus.R.id.textViewMyAnswer;
    public static final int textViewPoints = com.mirivia.papyrus.R.id.textViewPoints;
    public static final int textViewPointsLabel = com.mirivia.papyrus.R.id.textViewPointsLabel;
    // (end forms and games)
}
