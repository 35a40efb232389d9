// Stand-in for the installer framework: the wizard and its launcher. It reads a wizard definition
// (one bean a line, see README), builds every bean, then runs the beans in order in the AWT frame,
// on the console (-console) or silently (-silent).
package com.installshield.wizard;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class Wizard {
    public static final int NEXT = 0, BACK = 1, CANCEL = 2, SKIP = 3;

    /** A line of the definition: a bean with its conditions, or the install or uninstall step. */
    private static class Step {
        String id, product, ifExpr, ifOperator, ifValue;
        Object bean;
        /** The bean's name=value words, set at load and resolved anew each time the step is reached. */
        List<String> words;
        final List<WizardBeanCondition> conditions = new ArrayList<>();
    }

    private final List<Step> steps = new ArrayList<>();
    private final Map<String, Object> beans = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();
    private final Map<WizardPanel, DefaultAWTWizardPanelImpl> views = new HashMap<>();
    private final Map<WizardPanel, Component> contents = new HashMap<>();
    private final List<WizardPanel> shown = new ArrayList<>();
    private final WizardLog log = new WizardLog();
    private final WizardServices services;
    /** The bean that conditions of product actions and steps are attached to. */
    private final WizardBean host = new WizardBean();
    private String title = "", mode = "awt", optionsFile;
    private int optionsType;
    private Object ui;
    private String lastProgress;

    public static void main(String[] args) throws Exception {
        System.exit(new Wizard(args).run());
    }

    public Wizard(String[] args) throws Exception {
        services = new WizardServices(this);
        host.setWizard(this);
        String definition = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-console") || args[i].equals("-silent")) {
                mode = args[i].substring(1);
            } else if (args[i].equals("-G")) {
                String[] nv = args[++i].split("=", 2);
                values.put(nv[0], nv.length > 1 ? nv[1] : "");
            } else if (args[i].startsWith("-options-")) {
                optionsType = args[i].equals("-options-template") ? 1 : 2;
                optionsFile = args[++i];
            } else {
                definition = args[i];
            }
        }
        if (definition == null) {
            throw new IllegalArgumentException("usage: Wizard DEFINITION [-console | -silent] [-G name=value]..."
                    + " [-options-template FILE | -options-record FILE]");
        }
        String osName = System.getProperty("ismp.os.name");
        if (osName != null) {
            // the JDK sets up its process launcher and null device, AWT toolkit, fonts and Swing's dialogs under the real name first
            Class.forName("java.lang.ProcessImpl");
            Class.forName("java.lang.ProcessBuilder$Redirect");
            JOptionPane pane = new JOptionPane();
            if (!GraphicsEnvironment.isHeadless()) {
                pane.createDialog(null, "").dispose();
            }
            System.setProperty("os.name", osName);
        }
        load(definition);
    }

    private void load(String definition) throws Exception {
        Step last = null;
        for (String line : Files.readAllLines(Paths.get(definition))) {
            List<String> t = tokens(line);
            if (t.isEmpty() || t.get(0).startsWith("#")) {
                continue;
            }
            Step s = new Step();
            switch (t.get(0)) {
            case "title":
                title = line.trim().substring(5).trim();
                continue;
            case "install":
            case "uninstall":
                s.id = t.get(0);
                break;
            case "product":
                Map<String, Object> properties = new LinkedHashMap<>();
                for (String p : t.subList(2, t.size())) {
                    properties.put(p.substring(0, p.indexOf('=')), services.resolveString(p.substring(p.indexOf('=') + 1)));
                }
                ((ProductService) services.getService("productService")).addProductBean(t.get(1), properties);
                continue;
            case "condition":
                WizardBeanCondition c = (WizardBeanCondition) create(t.get(1));
                setProperties(c, t.subList(2, t.size()), null);
                c.setWizardBean(last.bean instanceof WizardBean ? (WizardBean) last.bean : host);
                last.conditions.add(c);
                continue;
            case "bean":
            case "productaction":
                s.id = t.get(1);
                s.bean = create(t.get(2));
                s.words = t.subList(3, t.size());
                setProperties(s.bean, s.words, s);
                beans.put(s.id, s.bean);
                break;
            default:
                throw new IllegalArgumentException("unknown line: " + line);
            }
            steps.add(s);
            last = s;
        }
    }

    /** Words split at blanks; double quotes keep blanks in a word. */
    private static List<String> tokens(String line) {
        List<String> tokens = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char ch : line.toCharArray()) {
            if (ch == '"') {
                quoted = !quoted;
                word = word == null ? new StringBuilder() : word;
            } else if (Character.isWhitespace(ch) && !quoted) {
                if (word != null) {
                    tokens.add(word.toString());
                }
                word = null;
            } else {
                word = (word == null ? new StringBuilder() : word).append(ch);
            }
        }
        if (word != null) {
            tokens.add(word.toString());
        }
        return tokens;
    }

    private Object create(String className) throws Exception {
        Object bean = Class.forName(className).getDeclaredConstructor().newInstance();
        if (bean instanceof WizardBean) {
            ((WizardBean) bean).setWizard(this);
        }
        return bean;
    }

    /** name=value sets a bean property; "in PRODUCT" and "if EXPR == VALUE" (or !=) go to the step. */
    private void setProperties(Object bean, List<String> words, Step step) throws Exception {
        for (int i = 0; i < words.size(); i++) {
            String w = words.get(i);
            if (w.equals("if")) {
                step.ifExpr = words.get(i + 1);
                step.ifOperator = words.get(i + 2);
                step.ifValue = words.get(i + 3);
                return;
            } else if (w.equals("in")) {
                step.product = words.get(++i);
                continue;
            }
            String name = w.substring(0, w.indexOf('='));
            String value = services.resolveString(w.substring(w.indexOf('=') + 1));
            PropertyDescriptor property = null;
            for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                if (p.getName().equals(name) && p.getWriteMethod() != null) {
                    property = p;
                }
            }
            if (property == null) {
                throw new IllegalArgumentException(bean.getClass().getName() + " has no property " + name);
            }
            Class<?> type = property.getPropertyType();
            property.getWriteMethod().invoke(bean, type == int.class ? Integer.valueOf(value)
                    : type == boolean.class ? Boolean.valueOf(value) : value);
        }
    }

    public int run() throws Exception {
        if (!build()) {
            return 1;
        }
        if (mode.equals("awt")) {
            ui = new AWTWizardUI(services.resolveString(title), this);
        } else if (mode.equals("console")) {
            ui = new TTYDisplay();
        }
        try {
            int code = runBeans();
            if (optionsFile != null) {
                StringBuilder options = new StringBuilder();
                for (WizardPanel p : shown) {
                    for (OptionsTemplateEntry e : p.getOptionsTemplateEntries(optionsType)) {
                        options.append(e).append(System.lineSeparator());
                    }
                }
                Files.write(Paths.get(optionsFile), options.toString().getBytes());
            }
            log.log("wizard: " + (code == 0 ? "finished" : "canceled"));
            return code;
        } finally {
            if (ui instanceof AWTWizardUI) {
                ((AWTWizardUI) ui).close();
            }
        }
    }

    private boolean build() throws Exception {
        WizardBuilderSupport support = new ProductBuilderSupport(this);
        for (Step s : steps) {
            if (s.bean instanceof ProductAction) {
                ((ProductAction) s.bean).build((ProductBuilderSupport) support);
            } else if (s.bean instanceof WizardBean) {
                ((WizardBean) s.bean).build(support);
            }
            for (WizardBeanCondition c : s.conditions) {
                c.build(support);
            }
            Class<?> view = find(s.bean, "AWTImpl");
            if (view != null) {
                DefaultAWTWizardPanelImpl v = (DefaultAWTWizardPanelImpl) view.getDeclaredConstructor().newInstance();
                v.setPanel((WizardPanel) s.bean);
                v.build(support);
                views.put((WizardPanel) s.bean, v);
            }
        }
        if (support.canceled) {
            log.log("wizard: build canceled");
            return false;
        }
        log.log("wizard: build: services " + support.services + ", bundles " + support.bundles + ", classes " + support.classes);
        return true;
    }

    private static Class<?> find(Object panel, String suffix) {
        try {
            return panel instanceof WizardPanel ? Class.forName(panel.getClass().getName() + suffix) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private int runBeans() throws Exception {
        Deque<Integer> history = new ArrayDeque<>();
        for (int i = 0; i < steps.size(); i++) {
            Step s = steps.get(i);
            if (s.bean instanceof ProductAction || !reached(s)) {
                continue;
            }
            WizardBeanEvent event = new WizardBeanEvent(ui);
            if (s.bean == null) {
                runProductActions(s.id.equals("install"));
            } else if (s.bean instanceof WizardAction) {
                runAction((WizardAction) s.bean, event);
            } else {
                WizardPanel panel = (WizardPanel) s.bean;
                int r = SKIP;
                try {
                    if (ui == null) {
                        panel.execute(event);
                        r = NEXT;
                    } else {
                        r = ui instanceof TTYDisplay ? showConsole(panel, event) : showAwt(panel, event, !history.isEmpty());
                    }
                } catch (RuntimeException e) {
                    logEvent(panel, "err", e);
                }
                if (r == CANCEL) {
                    return 1;
                } else if (r == BACK) {
                    i = history.pop() - 1;
                } else if (r == NEXT) {
                    history.push(i);
                    if (!shown.contains(panel)) {
                        shown.add(panel);
                    }
                }
            }
        }
        return 0;
    }

    /** A step is reached: its bean's properties are set again, resolved anew, then whether it runs. */
    private boolean reached(Step s) throws Exception {
        if (s.bean != null) {
            setProperties(s.bean, s.words, s);
        }
        return holds(s);
    }

    /** Whether a step runs: its "if", its product's active flag and its conditions; logged either way. */
    private boolean holds(Step s) throws ServiceException {
        StringBuilder why = new StringBuilder();
        boolean runs = true;
        if (s.ifExpr != null) {
            String value = services.resolveString(s.ifExpr);
            runs = value.equals(s.ifValue) == s.ifOperator.equals("==");
            why.append(" ").append(s.ifExpr).append("=\"").append(value).append('"');
        }
        if (runs && s.product != null) {
            runs = (Boolean) ((ProductService) services.getService("productService"))
                    .getProductBeanProperty("/product.xml", s.product, "active");
            why.append(" ").append(s.product).append(".active=").append(runs);
        }
        for (int i = 0; runs && i < s.conditions.size(); i++) {
            WizardBeanCondition c = s.conditions.get(i);
            runs = c.holds();
            why.append(" ").append(c.getClass().getSimpleName()).append("(evaluate ").append(c.getEvaluate())
                    .append(")=").append(runs);
        }
        log.log("wizard: " + (runs ? "run " : "skip ") + s.id + why);
        return runs;
    }

    private void runAction(WizardAction action, WizardBeanEvent event) throws Exception {
        if (!(action instanceof CancelableWizardAction)) {
            try {
                action.execute(event);
            } catch (RuntimeException e) {
                logEvent(action, "err", e);
            }
            return;
        }
        CancelableWizardAction c = (CancelableWizardAction) action;
        c.start(renderer());
        Thread worker = new Thread(() -> {
            try {
                c.execute(event);
            } catch (RuntimeException e) {
                logEvent(c, "err", e);
            }
        });
        worker.setDaemon(true);
        if (ui instanceof AWTWizardUI) {
            ((AWTWizardUI) ui).showProgress(() -> {
                c.getState().setCanceled(true);
                try {
                    c.cancel();
                } catch (Exception e) {
                    logEvent(c, "err", e);
                }
            });
        }
        worker.start();
        while (worker.isAlive() && !c.getState().isCanceled()) {
            worker.join(100);
        }
    }

    private ProgressRenderer renderer() {
        if (ui instanceof AWTWizardUI) {
            return (AWTWizardUI) ui;
        }
        return ui == null ? null : state -> {
            String line = state.getStatusDescription() + " " + state.getStatusDetail() + " (" + state.getPercentComplete() + "%)";
            if (!line.equals(lastProgress)) {
                ((TTYDisplay) ui).printLine(lastProgress = line);
            }
        };
    }

    private void runProductActions(boolean install) throws Exception {
        ProductActionSupport support = new ProductActionSupport(new RunnableWizardBeanState(renderer()));
        for (Step s : steps) {
            if (s.bean instanceof ProductAction && reached(s)) {
                try {
                    if (install) {
                        ((ProductAction) s.bean).install(support);
                    } else {
                        ((ProductAction) s.bean).uninstall(support);
                    }
                } catch (Exception e) {
                    logEvent(s.bean, "err", e);
                }
            }
        }
    }

    private int showConsole(WizardPanel panel, WizardBeanEvent event) throws Exception {
        Class<?> view = find(panel, "ConsoleImpl");
        if (view == null || !panel.queryEnter(event)) {
            return SKIP;
        }
        DefaultConsoleWizardPanelImpl v = (DefaultConsoleWizardPanelImpl) view.getDeclaredConstructor().newInstance();
        v.setPanel(panel);
        TTYDisplay tty = (TTYDisplay) ui;
        tty.printLine(services.resolveString(panel.getDescription()));
        tty.printLine();
        do {
            v.interact(tty);
            if (panel.queryExit(event)) {
                panel.exited(event);
                return NEXT;
            }
        } while (!tty.isClosed());
        return CANCEL;
    }

    private int showAwt(WizardPanel panel, WizardBeanEvent event, boolean canGoBack) throws Exception {
        AWTWizardUI awt = (AWTWizardUI) ui;
        DefaultAWTWizardPanelImpl view = views.get(panel);
        if (!contents.containsKey(panel)) {
            if (panel instanceof ExtendedWizardPanel) {
                ((ExtendedWizardPanel) panel).createUI(event);
                contents.put(panel, ((ExtendedWizardPanel) panel).getContentPane());
            } else if (view != null) {
                panel.setView(view);
                view.initialize(event);
                contents.put(panel, view);
            } else {
                return SKIP;
            }
        }
        if (!panel.queryEnter(event)) {
            return SKIP;
        }
        if (view != null) {
            view.entering(event);
        }
        awt.show(services.resolveString(panel.getDescription()), contents.get(panel), canGoBack);
        panel.entered(event);
        for (;;) {
            int button = awt.waitForButton();
            if (button != NEXT) {
                return button;
            }
            if (panel.queryExit(event)) {
                if (view != null) {
                    view.exiting(event);
                }
                panel.exited(event);
                return NEXT;
            }
        }
    }

    public WizardServices getServices() {
        return services;
    }

    public WizardLog getWizardLog() {
        return log;
    }

    public Object getUI() {
        return ui;
    }

    public Object getBean(String id) {
        Object bean = beans.get(id);
        if (bean == null) {
            throw new IllegalArgumentException("no bean " + id);
        }
        return bean;
    }

    public String getValue(String name) {
        return values.get(name);
    }

    public void displayUserMessage(String title, String message, int type) {
        if (ui instanceof AWTWizardUI) {
            ((AWTWizardUI) ui).message(title, message, type);
        } else {
            System.out.println(title + ": " + message);
        }
    }

    public void logEvent(Object source, String type, Object message) {
        log.log(type + " " + source.getClass().getSimpleName() + ": " + message);
    }
}
