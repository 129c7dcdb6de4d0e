package fr.pelnenia.impact.jaxbplugin;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import org.junit.Test;

import com.sun.codemodel.JCodeModel;
import com.sun.codemodel.JDefinedClass;
import com.sun.codemodel.JExpr;
import com.sun.codemodel.JMethod;
import com.sun.codemodel.JMod;
import com.sun.codemodel.writer.SingleStreamCodeWriter;
import com.sun.tools.xjc.outline.Outline;

/**
 * The plugin run over a class as xjc emits it: a Pojo subclass with a field and its setter.
 */
public class ModelDataGenTest {

	@Test
	public void setterOfAnUpperCasePropertyNotifiesWithItsField() throws Exception {
		// Property "URL": xjc names the field "url" and the setter "setURL".
		JCodeModel codeModel = new JCodeModel();
		JDefinedClass pojo = codeModel._class("fr.pelnenia.impact.core.Pojo");
		JDefinedClass link = codeModel._class("model.Link")._extends(pojo);
		link.field(JMod.PROTECTED, String.class, "url");
		JMethod setter = link.method(JMod.PUBLIC, codeModel.VOID, "setURL");
		setter.body().assign(JExpr.refthis("url"), setter.param(String.class, "value"));
		// run asks the outline only for its code model.
		Outline outline = (Outline) Proxy.newProxyInstance(Outline.class.getClassLoader(), new Class<?>[] { Outline.class },
				(proxy, method, args) -> codeModel);

		assertTrue(new ModelDataGen().run(outline, null, null));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		codeModel.build(new SingleStreamCodeWriter(out));
		String source = out.toString("UTF-8");
		assertTrue(source, source.contains("Object oldValue = this.url;"));
	}
}
