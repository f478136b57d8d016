/*
 * Models a result with a message, an integer error field and a list of per-model predictions, each
 * naming a model and whether it hit. Both the outer class and the nested predicts class implement
 * Serializable. The whole response, list included, can then be written out together, provided the
 * list implementation is itself serializable.
 */
package com.lordavia.commonapi.entiy;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class ToutiaoResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message;
    private int error;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it affect
     * this response.
     */
    private List<predicts> predicts;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<predicts> getPredicts() {
        return predicts;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPredicts(List<predicts> predicts) {
        this.predicts = predicts;
    }

    @NonNull
    @Override
    public String toString() {
        return "ToutiaoResponse{" +
                "message='" + message + '\'' +
                ", error=" + error +
                ", predicts=" + predicts +
                '}';
    }

    /**
     * Static nested, so entries can be created and kept without an outer response instance.
     */
    public static class predicts implements Serializable {
        private String model_name;
        /**
         * False until set, since boolean fields default to false.
         */
        private boolean hit;

        public String getModel_name() {
            return model_name;
        }

        public boolean isHit() {
            return hit;
        }

        public void setHit(boolean hit) {
            this.hit = hit;
        }

        public void setModel_name(String model_name) {
            this.model_name = model_name;
        }

        @NonNull
        @Override
        public String toString() {
            return "predicts{" +
                    "model_name='" + model_name + '\'' +
                    ", hit=" + hit +
                    '}';
        }
    }
}
