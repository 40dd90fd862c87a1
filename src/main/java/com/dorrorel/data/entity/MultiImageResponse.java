/*
 * Carries a list of file-name and image-URL pairs from the JSON key "list", plus a string-keyed
 * map of ImageMetrics that callers can replace through setMetrics.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class MultiImageResponse extends Entity {

    @SerializedName("list")
    private List<Response>             responses;
    private Map<String, ImageMetrics> metrics;

    public List<Response> getResponses() {
        return responses;
    }

    public Map<String, ImageMetrics> getMetrics() {
        return metrics;
    }

    public void setMetrics(Map<String, ImageMetrics> metrics) {
        this.metrics = metrics;
    }

    public static class Response {
        /**
         * The JSON key "name" is stored as fileName, so the getter name differs from the payload
         * key.
         */
        @SerializedName("name")
        private String fileName;
        @SerializedName("imageUrl")
        private String imageUrl;

        public String getFileName() {
            return fileName;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
