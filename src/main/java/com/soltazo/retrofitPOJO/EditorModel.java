package com.soltazo.retrofitPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The editors on duty; null when the response omits the list.
 */
public class EditorModel {

    @SerializedName("objects")
    @Expose
    public List<Editor> editors;

    public List<Editor> getEditors() {
        return editors;
    }

    /**
     * One editor on duty, with the note shown above the headlines.
     */
    public static class Editor {

        @SerializedName("content")
        @Expose
        public String content;

        public String getContent() {
            return content;
        }
    }
}
