package encoding;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes one field of an encoded report: its name and its properties (such as the field's
 * protobuf tag), keyed by the property's type.
 */
public final class ConfigBuilder {

    private final String name;
    private final Map<Class<?>, Object> properties;

    private ConfigBuilder(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public String getName() {
        return name;
    }

    public static final class Builder {
        private final String name;
        private final Map<Class<?>, Object> properties = new HashMap<>();

        Builder(String name) {
            this.name = name;
        }

        // A later property of the same type replaces the earlier one
        public Builder withProperty(Object property) {
            properties.put(property.getClass(), property);
            return this;
        }

        public ConfigBuilder build() {
            return new ConfigBuilder(name, Collections.unmodifiableMap(new HashMap<>(properties)));
        }
    }
}
