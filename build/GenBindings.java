/*
 * Turns layout XML files into Java view-binding sources. main reads each PACKAGE=DIR argument and
 * calls write for every matching layout. write parses the layout with namespaces on, then has
 * collect walk the element tree into [id, type, kind] triples. From that one list it emits fields,
 * the constructor, inflate and bind. camel builds class and member names from snake_case, and
 * viewClass maps a tag to a qualified view class.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes view-binding classes in the form the Android Gradle plugin generates: one class per
 * layout, with inflate, bind, getRoot and one field per view that has an id. Fields and
 * constructor parameters follow the order of the views in the layout; a view marked
 * tools:viewBindingIgnore="true" gets no field (its lookups stay in the code that uses it), and
 * a layout whose root is so marked gets no class.
 * Usage: java GenBindings.java OUT_DIR PACKAGE=LAYOUT_DIR[:LAYOUT,LAYOUT...] [...]
 * (a layout list limits that package to the named layouts)
 */
public class GenBindings {
    /**
     * Attributes are looked up by namespace URI, so any prefix the layout binds to these URIs
     * works.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    public static void main(String[] args) throws Exception {
        File out = new File(args[0]);
        for (int i = 1; i < args.length; i++) {
            // An argument with no '=' makes indexOf return -1 and substring throw
            // StringIndexOutOfBoundsException.
            String pkg = args[i].substring(0, args[i].indexOf('='));
            // For example "com.x=res/layout:main,song_row" gives the directory "res/layout" and
            // the list "main,song_row".
            String[] dirAndNames = args[i].substring(args[i].indexOf('=') + 1).split(":");
            List<String> only = dirAndNames.length > 1 ? Arrays.asList(dirAndNames[1].split(",")) : null;
            // listFiles returns null when the path is not a readable directory; that argument is
            // then skipped without output.
            File[] layouts = new File(dirAndNames[0]).listFiles();
            if (layouts == null) continue;
            for (File layout : layouts) {
                String name = layout.getName();
                // The filter compares names without ".xml", so main.xml matches the entry main.
                if (name.endsWith(".xml") && (only == null || only.contains(name.replace(".xml", "")))) write(out, pkg, layout);
            }
        }
    }

    /**
     * Each '_' is dropped and the character after it upper-cased; upper sets the first character's
     * case. For example camel("song_row", true) is "SongRow", camel("play_btn", false) is
     * "playBtn", and "a__b" gives "aB".
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }

    /**
     * A tag with a dot is taken as a full class name, and <view> uses its class attribute. Most
     * plain names go to android.widget, so "TextView" becomes android.widget.TextView. merge maps
     * to View because its binding's root is the parent it was inflated into.
     */
    static String viewClass(Element e) {
        String tag = e.getTagName();
        if (tag.equals("view")) tag = e.getAttribute("class");
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            case "merge": return "android.view.View";
            default: return "android.widget." + tag;
        }
    }

    /**
     * Pre-order depth-first: an element is added before its children, so fields keep document
     * order and a root with an id is always first, which bind relies on. Elements that are skipped
     * still have their children visited.
     */
    static void collect(Element e, String pkg, List<String[]> fields) {
        // getAttributeNS returns "" for a missing attribute, so no id means no field.
        String id = e.getAttributeNS(ANDROID, "id");
        boolean ignored = "true".equals(e.getAttributeNS(TOOLS, "viewBindingIgnore"));
        if (!id.isEmpty() && !ignored && !e.getTagName().equals("fragment")) {
            // "@+id/song_title" gives "song_title"; an id with no '/' is kept whole, since -1 + 1
            // is 0.
            String name = id.substring(id.indexOf('/') + 1);
            if (e.getTagName().equals("include")) {
                String included = e.getAttribute("layout");
                // "@layout/song_header" becomes the class <pkg>.databinding.SongHeaderBinding,
                // assumed to be generated in the same package.
                included = included.substring(included.indexOf('/') + 1);
                fields.add(new String[]{name, pkg + ".databinding." + camel(included, true) + "Binding", "include"});
            } else {
                fields.add(new String[]{name, viewClass(e), "view"});
            }
        }
        // Only element children recurse; text and comment nodes are passed over.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) collect((Element) n, pkg, fields);
        }
    }

    static void write(File out, String pkg, File layout) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // getAttributeNS matches by namespace URI, which the parser records only when
        // namespace-aware.
        f.setNamespaceAware(true);
        Element root = f.newDocumentBuilder().parse(layout).getDocumentElement();
        // As with Android's view binding, an ignored root means the layout gets no generated class.
        if ("true".equals(root.getAttributeNS(TOOLS, "viewBindingIgnore"))) return;
        String layoutName = layout.getName().replace(".xml", "");
        String cls = camel(layoutName, true) + "Binding";
        // A merge root has no view of its own: its children go straight into a parent, and bind
        // searches that parent.
        boolean merge = root.getTagName().equals("merge");
        String rootType = viewClass(root);
        List<String[]> fields = new ArrayList<>();
        collect(root, pkg, fields);
        StringBuilder s = new StringBuilder();
        s.append("// Generated from res/layout/").append(layout.getName()).append(" by build/GenBindings.java.\n");
        s.append("package ").append(pkg).append(".databinding;\n\n");
        s.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n\n");
        s.append("public final class ").append(cls).append(" implements androidx.viewbinding.ViewBinding {\n");
        s.append("  public final ").append(rootType).append(" rootView;\n");
        // The field name is the camel-cased id, e.g. song_title becomes songTitle.
        for (String[] fd : fields) s.append("  public final ").append(fd[1]).append(' ').append(camel(fd[0], false)).append(";\n");
        s.append("\n  public ").append(cls).append("(").append(rootType).append(" rootView");
        // Parameters follow the same list as the fields, and bind passes its locals in that order
        // too, so all three loops must walk the same list.
        for (String[] fd : fields) s.append(", ").append(fd[1]).append(' ').append(camel(fd[0], false));
        s.append(") {\n    this.rootView = rootView;\n");
        for (String[] fd : fields) s.append("    this.").append(camel(fd[0], false)).append(" = ").append(camel(fd[0], false)).append(";\n");
        s.append("  }\n\n  @Override\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
        String r = pkg + ".R";
        if (merge) {
            s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent) {\n");
            // The merge is inflated with attachment into the given parent, and that parent becomes
            // the binding's rootView.
            s.append("    inflater.inflate(").append(r).append(".layout.").append(layoutName).append(", parent);\n");
            s.append("    return bind(parent);\n  }\n\n");
        } else {
            s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n    return inflate(inflater, null, false);\n  }\n\n");
            s.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n");
            // With attachToRoot false, inflate returns the layout's own root rather than the
            // parent, while the parent still supplies layout params. Attaching is done separately
            // by addView.
            s.append("    View root = inflater.inflate(").append(r).append(".layout.").append(layoutName).append(", parent, false);\n");
            s.append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
        }
        s.append("  public static ").append(cls).append(" bind(View rootView) {\n");
        String rootId = root.getAttributeNS(ANDROID, "id");
        // A root with no id leaves "", which matches no field because collect never stores an
        // empty id.
        rootId = rootId.substring(rootId.indexOf('/') + 1);
        for (String[] fd : fields) {
            String var = camel(fd[0], false);
            // The root's own field is the root itself, whatever id an <include> gives it.
            boolean isRoot = !merge && fd == fields.get(0) && fd[0].equals(rootId);
            // Every other field is found by its raw resource id, e.g.
            // rootView.findViewById(com.x.R.id.song_title), not by the camel-cased name.
            String find = isRoot ? "(" + fd[1] + ") rootView" : "rootView.findViewById(" + r + ".id." + fd[0] + ")";
            if (fd[2].equals("include")) {
                // An included layout is found as a plain View and then bound with its own binding
                // class; if it is not found, the field is null and bind is not called.
                s.append("    View ").append(var).append("View = ").append(find).append(";\n");
                s.append("    ").append(fd[1]).append(' ').append(var).append(" = ").append(var).append("View == null ? null : ")
                        .append(fd[1]).append(".bind(").append(var).append("View);\n");
            } else {
                // No cast is written because View.findViewById is generic in its return type.
                s.append("    ").append(fd[1]).append(' ').append(var).append(" = ").append(find).append(";\n");
            }
        }
        // rootView is cast to the root's type; for merge layouts that type is View, and rootView
        // is the parent.
        s.append("    return new ").append(cls).append("((").append(rootType).append(") rootView");
        for (String[] fd : fields) s.append(", ").append(camel(fd[0], false));
        s.append(");\n  }\n}\n");
        File dir = new File(out, pkg.replace('.', '/') + "/databinding");
        dir.mkdirs();
        // Files.writeString writes UTF-8 and replaces an existing file, so each run overwrites the
        // class.
        Files.writeString(new File(dir, cls + ".java").toPath(), s.toString());
    }
}
