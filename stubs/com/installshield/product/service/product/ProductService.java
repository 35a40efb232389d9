// Stand-in for the installer framework: the product tree of the wizard definition. Each product
// bean has an id and properties; the first bean is the root product, asked for with a null id.
package com.installshield.product.service.product;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProductService {
    private final WizardServices services;
    private final Map<String, Map<String, Object>> beans = new LinkedHashMap<>();
    private String root;

    public ProductService(WizardServices services) {
        this.services = services;
    }

    public void addProductBean(String beanId, Map<String, Object> properties) {
        if (root == null) {
            root = beanId;
        }
        beans.put(beanId, new LinkedHashMap<>(properties));
    }

    private Map<String, Object> bean(String beanId) throws ServiceException {
        Map<String, Object> bean = beans.get(beanId == null ? root : beanId);
        if (bean == null) {
            throw new ServiceException("No product bean " + beanId);
        }
        return bean;
    }

    /**
     * "active" is a Boolean, true unless set false; "absoluteInstallLocation" is the bean's
     * resolved install location made absolute, the root's when the bean has none.
     */
    public Object getProductBeanProperty(String productURL, String beanId, String property) throws ServiceException {
        Map<String, Object> bean = bean(beanId);
        if ("active".equals(property)) {
            return Boolean.valueOf(!"false".equalsIgnoreCase(String.valueOf(bean.get("active"))));
        }
        if ("absoluteInstallLocation".equals(property)) {
            Object location = bean.get("installLocation");
            if ((location == null || "".equals(location)) && bean != bean(null)) {
                return getProductBeanProperty(productURL, null, property);
            }
            return new File(services.resolveString(location == null ? "" : location.toString())).getAbsolutePath();
        }
        return bean.get(property);
    }

    public void setProductBeanProperty(String productURL, String beanId, String property, Object value) throws ServiceException {
        bean(beanId).put(property, value);
    }
}
