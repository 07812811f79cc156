/*
 * Declares the get and set contract for one wide model record. It covers text fields, boolean
 * flags, int and long counters, dates, a nullable Float rating, a single Layout link and many
 * RealmList relations to other model types. Any implementing class must supply every method
 * listed, so callers can work with the record through this type alone. Getters and setters do not
 * always come in pairs here: some fields have only a getter, such as getPrefix, and some have only
 * a setter, such as setRowCount.
 */
package io.realm;

import app.model.Address2;
import app.model.Attachment;
import app.model.Banner;
import app.model.CategorySelection;
import app.model.ContentBanner;
import app.model.Event;
import app.model.ImageSet;
import app.model.ImageSheet;
import app.model.Layout;
import app.model.Link2;
import app.model.Location2;
import app.model.NamedLink;
import app.model.Reference;
import app.model.Selection;
import app.model.SheetRef;
import app.model.Tag;
import app.model.Tag2;
import app.model.Translation;
import java.util.Date;

public interface ModelProxyInterface4 {
    /**
     * Relation getters return RealmList, Realm's list type for linked model objects, and not a
     * plain java.util.List.
     */
    public RealmList<SheetRef> getSheetRefs();
    public RealmList<CategorySelection> getCategorySelections();
    /**
     * Boolean getters use the is prefix. Several, such as isAvailable and isHidden, have no setter
     * in this interface, and setters such as setEnabled have no is getter.
     */
    public boolean isAvailable();
    /**
     * Date is a reference type, so the date accessors can carry null at the language level, unlike
     * the int, long and boolean ones.
     */
    public Date getDateCreated();
    public int getPosition();
    public RealmList<Tag> getTags();
    /**
     * Translations and TargetTranslations both hold RealmList<Translation> but are set and read
     * through separate accessors, so they are two distinct lists.
     */
    public void setTranslations(RealmList<Translation> value);
    public void setEnabled(boolean value);
    public RealmList<Selection> getSelections();
    public void setAddresses(RealmList<Address2> value);
    /**
     * The size is a long, so it can hold byte counts above the int limit of 2,147,483,647, for
     * example a 3,000,000,000-byte file.
     */
    public long getSizeBytes();
    public boolean isHidden();
    public void setLocations(RealmList<Location2> value);
    public void setPublic(boolean value);
    public void setSlug(String value);
    public void setTags(RealmList<Tag> value);
    public String getSubtitle();
    public void setShowHeader(boolean value);
    public int getSortOrder();
    public void setCode(String value);
    public void setLinks(RealmList<Link2> value);
    public RealmList<Banner> getBanners();
    public void setVisible(boolean value);
    public String getImageLabel();
    public void setLabel(String value);
    public int getRank();
    public void setDraft(boolean value);
    public String getKey();
    /**
     * Sorted tags use the Tag2 element type, which is separate from the Tag type used by getTags
     * and getTagRefs.
     */
    public void setSortedTags(RealmList<Tag2> value);
    public String getCaption();
    public void setDateEnd(Date value);
    public RealmList<Address2> getAddresses();
    public void setAuthor(String value);
    public void setArchived(boolean value);
    public boolean isFeatured();
    public void setOwner(String value);
    public void setTitle(String value);
    public void setWeight(int value);
    public void setNote(String value);
    public boolean isLocked();
    /**
     * TagRefs and Tags are both RealmList<Tag> with their own accessors, so writing one list does
     * not replace the other.
     */
    public void setTagRefs(RealmList<Tag> value);
    public boolean isDeleted();
    public void setEvents(RealmList<Event> value);
    public void setPinned(boolean value);
    public void setRegion(String value);
    public void setDateStart(Date value);
    public boolean isPublished();
    public String getLocale();
    public void setAttachments(RealmList<Attachment> value);
    public RealmList<NamedLink> getNamedLinks();
    public void setHeading(String value);
    public void setSticky(boolean value);
    public RealmList<Translation> getTranslations();
    public void setSummary(String value);
    public String getCountry();
    public void setImageSheets(RealmList<ImageSheet> value);
    public String getNotes();
    public String getSubject();
    public void setBanners(RealmList<Banner> value);
    public void setHighlighted(boolean value);
    public void setDateModified(Date value);
    public RealmList<Location2> getLocations();
    public void setExtra(String value);
    public RealmList<Attachment> getAttachments();
    public void setActiveFlag(boolean value);
    /**
     * The rating is a boxed Float, so unlike the primitive fields it can be set to null as well as
     * to a number.
     */
    public void setRating(Float value);
    public RealmList<ImageSet> getImageSets();
    public String getName();
    public String getUrl();
    public RealmList<Tag2> getSortedTags();
    public void setAlias(String value);
    public void setCount(int value);
    public void setHeadline(String value);
    public String getSlug();
    /**
     * Layout is a single linked object, not a RealmList, so this field holds at most one
     * reference.
     */
    public void setLayout(Layout value);
    public String getCode();
    public String getHeadline();
    public void setUrl(String value);
    public String getAuthor();
    public void setType(String value);
    public void setSource(String value);
    public void setSubmitted(boolean value);
    public Date getDateModified();
    public String getKeywords();
    public String getOwner();
    public boolean isFavorite();
    public void setPriority(int value);
    public void setTrashed(boolean value);
    public boolean isReadOnly();
    public void setName(String value);
    public Float getRating();
    public void setImageSets(RealmList<ImageSet> value);
    public void setSizeBytes(long value);
    public void setRequired(boolean value);
    public void setLocale(String value);
    public boolean isClosed();
    public String getLabel();
    public Date getDateDeleted();
    public void setLocked(boolean value);
    public String getNote();
    public void setFooter(String value);
    public void setKeyName(String value);
    public String getAliasName();
    /**
     * getCountValue is named apart from setCount and setRowCount, and nothing in this interface
     * ties them to one field.
     */
    public int getCountValue();
    public RealmList<Link2> getLinks();
    public int getWeight();
    public void setReferences(RealmList<Reference> value);
    public void setCaption(String value);
    public String getSummaryText();
    public boolean isExpanded();
    public String getSheetName();
    public void setTargetTranslations(RealmList<Translation> value);
    public void setCountry(String value);
    public String getComment();
    public void setHeader(String value);
    /**
     * Returns the single Layout set through setLayout, not a list.
     */
    public Layout getLayout();
    public RealmList<ContentBanner> getContentBanners();
    public void setTheme(String value);
    public void setFeatured(boolean value);
    public void setContentBanners(RealmList<ContentBanner> value);
    public String getFooter();
    public void setActive(boolean value);
    public void setMeta(String value);
    public boolean isSynced();
    /**
     * isValid is declared like the other boolean getters, and this interface gives it no setter.
     */
    public boolean isValid();
    public RealmList<ImageSheet> getImageSheets();
    public boolean isPinned();
    public void setRank(int value);
    public void setSection(String value);
    public void setCategorySelections(RealmList<CategorySelection> value);
    public void setDisplayName(String value);
    public String getDisplayName();
    public String getSection();
    public void setDetails(String value);
    public boolean isIncluded();
    public String getSource();
    public void setSheetRefs(RealmList<SheetRef> value);
    public void setSelections(RealmList<Selection> value);
    public boolean isEditable();
    /**
     * getPrefix has no matching setter in this interface.
     */
    public String getPrefix();
    public RealmList<Reference> getReferences();
    public void setDateCreated(Date value);
    public String getText();
    public RealmList<Translation> getTargetTranslations();
    public Date getDateUpdated();
    public void setSubtitle(String value);
    public void setDetail(String value);
    public String getDetail();
    public String getTitle();
    public void setNamedLinks(RealmList<NamedLink> value);
    public boolean isCollapsed();
    public RealmList<Tag> getTagRefs();
    public RealmList<Event> getEvents();
    /**
     * setRowCount has no matching getter in this interface.
     */
    public void setRowCount(int value);
}
