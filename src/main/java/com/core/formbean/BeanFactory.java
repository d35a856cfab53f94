/*
 * Static gateway to one Spring XmlBeanFactory, built once when the class loads and shared by every
 * getBean call.
 */
package com.core.formbean;

import java.io.InputStream;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.Resource;

public final class BeanFactory {
    static XmlBeanFactory factory = null;
    static {
        // The relative name resolves against this class's package, so applicationContext.xml must
        // sit beside this class on the classpath.
        InputStream in = BeanFactory.class.getResourceAsStream("applicationContext.xml");
        Resource resource = new InputStreamResource(in);
        factory = new XmlBeanFactory(resource);
        PropertyPlaceholderConfigurer cfg;
        // XmlBeanFactory does not run factory post-processors by itself, so the propertyConfigurer
        // bean is applied by hand to resolve placeholders before getBean can hand out any other
        // bean.
        cfg = (PropertyPlaceholderConfigurer) factory.getBean("propertyConfigurer");
        cfg.postProcessBeanFactory(factory);
    }

    /**
     * 根据applicationContext.xml的id,得到实例化bean
     * @param beanName		通过Id获得某个bean
     * @return				jave Object类.
     */
    public static Object getBean(String beanName) {
        return factory.getBean(beanName);
    }
}
