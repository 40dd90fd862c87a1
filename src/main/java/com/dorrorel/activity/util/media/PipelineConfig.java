/*
 * Carries the settings for one transfer: local path, target url, media type, request headers,
 * timeout, and the multipart field key and file name. Instances are normally assembled with the
 * nested Builder, whose setters chain and whose build passes its current values into a new config.
 */
package com.dorrorel.activity.util.media;

import java.util.HashMap;
import java.util.Map;

public class PipelineConfig {
    String path;
    String url;
    TYPE type;
    Map<String, String> headers;
    long timeout;
    String fileKey;
    String fileName;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public TYPE getType() {
        return type;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Stores headers exactly as given, so a config made through this constructor may hold null
     * headers, unlike one made by the Builder.
     */
    public PipelineConfig(String path, String url, long timeout, TYPE type, String fileKey, String fileName, Map<String, String> headers) {
        this.path = path;
        this.url = url;
        this.timeout = timeout;
        this.type = type;
        this.fileKey = fileKey;
        this.fileName = fileName;
        this.headers = headers;
    }

    public static class Builder {
        String path;
        String url;
        TYPE type;
        String fileKey;
        String fileName;
        /**
         * Starts empty so that cookie and header can add to it. build hands this same map to the
         * config, so later header calls on the builder also change that config.
         */
        Map<String, String> headers = new HashMap<>();
        long timeout;

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder type(TYPE type) {
            this.type = type;
            return this;
        }

        /**
         * Stored as the Cookie header, so a later header("Cookie", ...) call replaces it, and vice
         * versa.
         */
        public Builder cookie(String cookie) {
            headers.put("Cookie", cookie);
            return this;
        }

        public Builder header(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * Sets the multipart field key and the file name together in one call.
         */
        public Builder name(String key, String value) {
            fileKey = key;
            fileName = value;
            return this;
        }

        public PipelineConfig build() {
            return new PipelineConfig(path, url, timeout, type, fileKey, fileName, headers);
        }
    }
}
