// Stand-in for the installer framework: the wizard's AWT frame with the panel's description, the
// panel, and the Back, Next and Cancel buttons; it also shows a running action's progress.
package com.installshield.wizard.awt;

import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.RunnableWizardBeanState;
import com.installshield.wizard.Wizard;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JOptionPane;

public class AWTWizardUI implements ProgressRenderer {
    /** The wizard's navigation buttons. */
    public static class NavigationController {
        private final Button back = new Button("< Back"), next = new Button("Next >"), cancel = new Button("Cancel");

        public Button next() {
            return next;
        }
    }

    private final Frame frame;
    private final FlowLabel description = new FlowLabel();
    private final Panel center = new Panel(new BorderLayout());
    private final Panel progress = new Panel(new ColumnLayout(8));
    private final Label progressDescription = new Label(), progressDetail = new Label(), progressPercent = new Label();
    private final NavigationController navigation = new NavigationController();
    private final BlockingQueue<Integer> buttons = new LinkedBlockingQueue<>();
    private volatile Runnable cancelAction;

    public AWTWizardUI(String title, Wizard wizard) throws Exception {
        frame = new Frame(title);
        EventQueue.invokeAndWait(() -> {
            frame.setLayout(new BorderLayout(8, 8));
            frame.add(description, BorderLayout.NORTH);
            frame.add(center, BorderLayout.CENTER);
            Panel south = new Panel(new FlowLayout(FlowLayout.RIGHT));
            south.add(navigation.back);
            south.add(navigation.next);
            south.add(navigation.cancel);
            frame.add(south, BorderLayout.SOUTH);
            progress.add(progressDescription);
            progress.add(progressDetail);
            progress.add(progressPercent);
            navigation.back.addActionListener(e -> buttons.add(Wizard.BACK));
            navigation.next.addActionListener(e -> buttons.add(Wizard.NEXT));
            navigation.cancel.addActionListener(e -> cancel());
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    cancel();
                }
            });
            frame.setSize(640, 480);
            frame.setVisible(true);
        });
    }

    /** Cancel stops a running action when one is shown, else the wizard. */
    private void cancel() {
        Runnable action = cancelAction;
        cancelAction = null;
        if (action != null) {
            action.run();
        } else {
            buttons.add(Wizard.CANCEL);
        }
    }

    private void showCenter(String text, Component content, boolean canGoBack, boolean canGoOn) throws Exception {
        buttons.clear();
        EventQueue.invokeAndWait(() -> {
            description.setText(text);
            center.removeAll();
            center.add(content, BorderLayout.CENTER);
            navigation.back.setEnabled(canGoBack);
            navigation.next.setEnabled(canGoOn);
            frame.validate();
            frame.repaint();
        });
    }

    public void show(String text, Component panel, boolean canGoBack) throws Exception {
        cancelAction = null;
        showCenter(text, panel, canGoBack, true);
    }

    public void showProgress(Runnable cancel) throws Exception {
        cancelAction = cancel;
        showCenter("", progress, false, false);
    }

    public void updateProgress(RunnableWizardBeanState state) {
        EventQueue.invokeLater(() -> {
            progressDescription.setText(state.getStatusDescription());
            progressDetail.setText(state.getStatusDetail());
            progressPercent.setText(state.getPercentComplete() + "%");
        });
    }

    public int waitForButton() throws InterruptedException {
        return buttons.take();
    }

    public void message(String title, String message, int type) {
        JOptionPane.showMessageDialog(frame, message, title, type == 4 ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
    }

    public void close() {
        frame.dispose();
    }

    public NavigationController getNavigationController() {
        return navigation;
    }

    public Frame getFrame() {
        return frame;
    }
}
