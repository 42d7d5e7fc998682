/*
 * Part of the MapLibre renderer stand-in (no map is drawn here): it keeps what the app gives it
 * (style, layers, images, camera), reports map ready and style loaded, and turns touches on its
 * view into clicks, long clicks and camera moves at the point under them.
 */
package org.maplibre.android.style.expressions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class Expression {
    public final String operator;
    public final List<Object> arguments;

    public Expression(String operator, List<Object> arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    /** JSON text of the expression, as the style specification writes it. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[\"").append(operator).append('"');
        for (Object argument : arguments) {
            text.append(", ").append(argument instanceof String ? "\"" + argument + "\"" : argument);
        }
        return text.append(']').toString();
    }

    public static final class Converter {
        private Converter() {
        }

        /** An array starting with an operator name becomes an expression; its arguments are converted the same way. */
        public static Expression convert(JsonElement json) {
            JsonArray array = json.getAsJsonArray();
            List<Object> arguments = new ArrayList<>();
            for (int i = 1; i < array.size(); i++) {
                arguments.add(value(array.get(i)));
            }
            return new Expression(array.get(0).getAsString(), arguments);
        }

        private static Object value(JsonElement json) {
            if (json.isJsonArray()) {
                JsonArray array = json.getAsJsonArray();
                if (array.size() > 0 && array.get(0).isJsonPrimitive() && array.get(0).getAsJsonPrimitive().isString()) {
                    return convert(array);
                }
                List<Object> list = new ArrayList<>();
                for (JsonElement item : array) {
                    list.add(value(item));
                }
                return list;
            }
            if (json.isJsonNull()) {
                return null;
            }
            return json.getAsJsonPrimitive().isString() ? json.getAsString()
                    : json.getAsJsonPrimitive().isBoolean() ? (Object) json.getAsBoolean() : (Object) json.getAsDouble();
        }
    }
}
