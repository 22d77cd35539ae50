// Stand-in for Renderpearl's VertexFormat (com.mojang.renderpearl.api.vertex): named elements at byte offsets.
package com.mojang.renderpearl.api.vertex;

import com.mojang.renderpearl.api.GpuFormat;

import org.jspecify.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class VertexFormat {
    public final int vertexSize;
    private final String name;
    private final List<Element> elements;

    private VertexFormat(String name, List<Element> elements, int vertexSize) {
        this.name = name;
        this.elements = elements;
        this.vertexSize = vertexSize;
    }

    public @Nullable Element getElement(String name) {
        for (Element element : elements) if (element.name().equals(name)) return element;
        return null;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    @Override
    public String toString() {
        return name;
    }

    public record Element(String name, GpuFormat format, int offset) {
    }

    public enum IndexType {
        SHORT,
        INT
    }

    public static final class Builder {
        private final String name;
        private final List<Element> elements = new ArrayList<>();
        private int size;

        private Builder(String name) {
            this.name = name;
        }

        public Builder add(String element, GpuFormat format) {
            elements.add(new Element(element, format, size));
            size += format.size();
            return this;
        }

        public VertexFormat build() {
            return new VertexFormat(name, List.copyOf(elements), size);
        }
    }
}
