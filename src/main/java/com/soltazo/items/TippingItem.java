/*
 * Represents one tip or ping category as a display item, built from a TippingItemModel.Tip, a
 * PingCategory or explicit values. The Tip and PingCategory constructors copy the same getters
 * into fields under other names: slug becomes kind, symbol becomes fallbackText, description
 * becomes label and resource URI becomes summary. getSymbol picks a code-point symbol from kind,
 * and joinTags flattens the alias list into one string.
 */
package com.soltazo.items;

import android.annotation.SuppressLint;

import com.soltazo.retrofitPOJO.PingCategory;
import com.soltazo.retrofitPOJO.TippingItemModel;

import java.util.List;

@SuppressLint("DefaultLocale")
public class TippingItem extends BNItem {

    private Integer id = null;
    private String label = null;
    private String title = null;
    private String summary = null;
    private String kind = null;
    private String fallbackText = null;
    private List<String> tags = null;

    /**
     * Leaves every field null, so getSymbol and joinTags throw NullPointerException on an item
     * built this way until kind and tags are set.
     */
    public TippingItem(BNItem item) {
        super();
    }

    public TippingItem(TippingItemModel.Tip t) {
        super();
        this.id = t.getId();
        this.kind = t.getSlug();
        this.title = t.getName();
        this.fallbackText = t.getSymbol();
        this.label = t.getDescription();
        this.summary = t.getResourceUri();
        this.tags = t.getAliases();
    }

    public TippingItem(PingCategory pc) {
        super();
        this.id = pc.getId();
        this.kind = pc.getSlug();
        this.title = pc.getName();
        this.fallbackText = pc.getSymbol();
        this.label = pc.getDescription();
        this.summary = pc.getResourceUri();
        this.tags = pc.getAliases();
    }

    /**
     * Parameters arrive in the order title, summary, kind, label, fallback text. tags stays null,
     * so joinTags throws NullPointerException on these items.
     */
    public TippingItem(Integer id, String _title, String _summary, String _kind, String _label, String fallbackText) {
        super();
        this.id = id;
        this.label = _label;
        this.title = _title;
        this.summary = _summary;
        this.kind = _kind;
        this.fallbackText = fallbackText;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Needs at least two characters, so a one-character label such as "x" gives false.
     */
    public boolean hasLabel() {
        return this.label != null && this.label.length() > 1;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getKind() {
        return kind;
    }

    /**
     * Throws NullPointerException when title is null. The default-locale conversion is the lint
     * check that the class annotation suppresses.
     */
    public String getUpperTitle() {
        return title.toUpperCase();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Known kinds map to an emoji; any other kind uses the stored fallback text.
    public String getSymbol() {
        // kind must not be null, because a switch on a null String throws NullPointerException.
        // Code points above 0xFFFF, such as 0x1F693, become two chars; 0x2708 becomes one.
        String symbol = null;
        switch (getKind()) {
            case "aircraft-incident":
                symbol = toCodePointString(0x2708);
                break;
            case "police-activity":
                symbol = toCodePointString(0x1F693);
                break;
            case "train-incident":
                symbol = toCodePointString(0x1F684);
                break;
            case "hazard":
                symbol = toCodePointString(0x26A0);
                break;
            case "sumbit-link":
                symbol = toCodePointString(0x1E634);
                break;
            default:
                symbol = this.fallbackText;
        }
        return symbol;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public List<String> getTags() {
        return tags;
    }

    public String joinTags() {
        StringBuilder sb = new StringBuilder();
        // Each tag is followed by one space, so ["a", "b"] gives "a b " and an empty list gives
        // "".
        for (String s : tags) {
            sb.append(s).append(" ");
        }
        return sb.toString();
    }

    /**
     * Character.toChars throws IllegalArgumentException for a value outside the valid Unicode
     * range.
     */
    public String toCodePointString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

}
