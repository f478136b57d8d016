// Stand-in for q.rorbin.verticaltablayout.widget.ITabView from the VerticalTabLayout library
// (q.rorbin:VerticalTabLayout), which the Maven registry here does not serve. Only the title and
// icon descriptions and the builder members the project calls.
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    /**
     * A tab's text: its content, colour when not selected (the colour when selected is not kept:
     * nothing here selects a tab), and size in sp.
     */
    class TabTitle {
        final String content;
        final int colorNormal;
        final int textSize;

        private TabTitle(Builder builder) {
            content = builder.content;
            colorNormal = builder.colorNormal;
            textSize = builder.textSize;
        }

        public static class Builder {
            private String content = "";
            private int colorNormal = 0xFF757575;
            private int textSize = 16;

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                this.textSize = sizeSp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    /**
     * A tab's icon: the drawable when not selected, and its margin to the text in pixels.
     */
    class TabIcon {
        final int normalIcon;
        final int margin;

        private TabIcon(Builder builder) {
            normalIcon = builder.normalIcon;
            margin = builder.margin;
        }

        public static class Builder {
            private int normalIcon;
            private int margin;

            public Builder setIcon(int selectIconResId, int normalIconResId) {
                this.normalIcon = normalIconResId;
                return this;
            }

            public Builder setIconMargin(int margin) {
                this.margin = margin;
                return this;
            }

            public TabIcon build() {
                return new TabIcon(this);
            }
        }
    }
}
