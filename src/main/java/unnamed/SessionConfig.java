/*
 * Holds the configuration of a camera session in final fields: camera id, stream lists, input and
 * postview streams, session template, mode and parameters, default template, parameters and
 * listeners, graph-state listeners, and flags. Equality and hashing cover every stored field, and
 * toString renders the templates, the mode and the camera id through naming helpers. The
 * constructor fixes the default template at 1, leaves required parameters empty and creates a new
 * MetadataTransform, so callers cannot set those three.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SessionConfig {
    public final String cameraId;
    public final List streams;
    public final List exclusiveStreamGroups;
    public final ArrayList input;
    public final StreamSpec postviewStream;
    public final int sessionTemplate;
    public final Map sessionParameters;
    public final int sessionMode;
    public final int defaultTemplate;
    public final Map defaultParameters;
    public final List defaultListeners;
    public final List graphStateListeners;
    public final Map requiredParameters;
    public final MetadataTransform metadataTransform;
    public final ConfigFlags flags;

    /**
     * input and postview may be null, since hashCode checks them; every other reference argument
     * must be non-null or hashCode throws NullPointerException.
     */
    public SessionConfig(String cameraId, List streams, List exclusiveStreamGroups, ArrayList input, StreamSpec postview, int templateType, LinkedHashMap sessionParameters, int sessionMode, ParameterMap defaultParameters, List defaultListeners, List graphStateListeners, ConfigFlags flags) {
        // Each config gets its own MetadataTransform, so equals and hashCode on this field depend
        // on how MetadataTransform itself compares.
        MetadataTransform metadataTransform = new MetadataTransform();
        this.cameraId = cameraId;
        this.streams = streams;
        this.exclusiveStreamGroups = exclusiveStreamGroups;
        this.input = input;
        this.postviewStream = postview;
        this.sessionTemplate = templateType;
        this.sessionParameters = sessionParameters;
        this.sessionMode = sessionMode;
        // Fixed rather than taken from an argument; templateType only sets sessionTemplate.
        this.defaultTemplate = 1;
        this.defaultParameters = defaultParameters;
        this.defaultListeners = defaultListeners;
        this.graphStateListeners = graphStateListeners;
        // Always the shared EmptyMap instance, so two configs never differ on this field.
        this.requiredParameters = EmptyMap.INSTANCE;
        this.metadataTransform = metadataTransform;
        this.flags = flags;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof SessionConfig) {
            SessionConfig config = (SessionConfig) other;
            // Compares all fifteen fields in declaration order, ints with == and references
            // through Intrinsics.areEqual, stopping at the first mismatch.
            return Intrinsics.areEqual(this.cameraId, config.cameraId) && Intrinsics.areEqual(this.streams, config.streams) && Intrinsics.areEqual(this.exclusiveStreamGroups, config.exclusiveStreamGroups) && Intrinsics.areEqual(this.input, config.input) && Intrinsics.areEqual(this.postviewStream, config.postviewStream) && this.sessionTemplate == config.sessionTemplate && Intrinsics.areEqual(this.sessionParameters, config.sessionParameters) && this.sessionMode == config.sessionMode && this.defaultTemplate == config.defaultTemplate && Intrinsics.areEqual(this.defaultParameters, config.defaultParameters) && Intrinsics.areEqual(this.defaultListeners, config.defaultListeners) && Intrinsics.areEqual(this.graphStateListeners, config.graphStateListeners) && Intrinsics.areEqual(this.requiredParameters, config.requiredParameters) && Intrinsics.areEqual(this.metadataTransform, config.metadataTransform) && Intrinsics.areEqual(this.flags, config.flags);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds each field in declaration order by adding its hash and multiplying by 31, wrapping
        // on int overflow; starting from cameraId alone, two fields a and b give (a*31 + b)*31.
        int hash = this.cameraId.hashCode() * 31;
        hash = (this.streams.hashCode() + hash) * 31;
        hash = (this.exclusiveStreamGroups.hashCode() + hash) * 31;
        ArrayList input = this.input;
        // Null input and postview contribute 0, which keeps hashCode consistent with equals
        // treating two nulls as equal.
        hash = (hash + (input == null ? 0 : input.hashCode())) * 31;
        StreamSpec postview = this.postviewStream;
        hash = (hash + (postview != null ? postview.hashCode() : 0)) * 31;
        hash = IntHelpers.combineHash(this.sessionTemplate, hash, 31);
        hash = (this.sessionParameters.hashCode() + hash) * 31;
        hash = IntHelpers.combineHash(this.sessionMode, hash, 31);
        hash = IntHelpers.combineHash(this.defaultTemplate, hash, 31);
        hash = (this.defaultParameters.hashCode() + hash) * 31;
        hash = (this.defaultListeners.hashCode() + hash) * 31;
        hash = (this.graphStateListeners.hashCode() + hash) * 31;
        // 31^3: the two always-null properties that follow add nothing.
        hash = (this.requiredParameters.hashCode() + hash) * 29791;
        hash = (this.metadataTransform.hashCode() + hash) * 31;
        // flags is the last field folded, followed by one more multiply by 31.
        return (this.flags.hashCode() + hash) * 31;
    }

    @Override
    public final String toString() {
        // The camera id, both templates and the session mode are printed through their naming
        // helpers rather than as raw values.
        StringBuilder sb = new StringBuilder("Config(camera=");
        sb.append(CameraIds.describe(this.cameraId));
        sb.append(", streams=");
        sb.append(this.streams);
        sb.append(", exclusiveStreamGroups=");
        sb.append(this.exclusiveStreamGroups);
        sb.append(", input=");
        sb.append(this.input);
        sb.append(", postviewStream=");
        sb.append(this.postviewStream);
        sb.append(", sessionTemplate=");
        sb.append(TemplateNames.templateName(this.sessionTemplate));
        sb.append(", sessionParameters=");
        sb.append(this.sessionParameters);
        sb.append(", sessionMode=");
        sb.append(ModeNames.sessionModeName(this.sessionMode));
        sb.append(", defaultTemplate=");
        sb.append(TemplateNames.templateName(this.defaultTemplate));
        sb.append(", defaultParameters=");
        sb.append(this.defaultParameters);
        sb.append(", defaultListeners=");
        sb.append(this.defaultListeners);
        sb.append(", graphStateListeners=");
        sb.append(this.graphStateListeners);
        sb.append(", requiredParameters=");
        sb.append(this.requiredParameters);
        // cameraBackendId, customCameraBackend and, at the end, sessionColorSpace print constant
        // nulls; the class stores no such fields.
        sb.append(", cameraBackendId=null, customCameraBackend=null, metadataTransform=");
        sb.append(this.metadataTransform);
        sb.append(", flags=");
        sb.append(this.flags);
        sb.append(", sessionColorSpace=null)");
        return sb.toString();
    }
}
