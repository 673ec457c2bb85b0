// Stand-in for the platform class norian.web.jssp.JSSP, written from its callers.
package norian.web.jssp;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small template processor for the mail and page templates. Text is copied; these constructs
 * work on the variables set with setVariable:
 *
 *   ${expr}   the value, HTML-escaped (null writes nothing); $!{expr} writes it unescaped
 *   <% if expr %> ... <% else %> ... <% end %>      (expr, !expr, a == b, a != b)
 *   <% for x : expr %> ... <% end %>                (arrays, Iterables, Maps' entries, any other value
 *                                                   once; x_index counts from 0)
 *
 * An expr is a variable, a 'text' or "text" literal, a number, true, false or null, followed by
 * .name (getName(), isName(), a public field or a Map key) or .name(arg, ...) (a public method).
 * Example: <% for p : pu.getProjects() %><p>${p.name}: ${styles.CFormat(p.total)}</p><% end %>
 * An if is false for null, false, "", 0 and empty collections.
 */
public class JSSP
{
	final String strTemplate;
	final Map<String, Object> hmVariables = new HashMap<>();
	String strResult;

	/** The template resource strName beside class c. */
	public JSSP(Class<?> c, String strName)
	{
		try (InputStream is = c.getResourceAsStream(strName)) {
			if (is == null)
				throw new IllegalArgumentException("Template not found: " + strName + " beside " + c.getName());
			strTemplate = new String(is.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new IllegalArgumentException("Template not readable: " + strName, ex);
		}
	}
	/** The template text itself. */
	public JSSP(String strDocument)
	{
		strTemplate = strDocument == null ? "" : strDocument;
	}
	public void setVariable(String strName, Object value)
	{
		hmVariables.put(strName, value);
	}
	public String process()
	{
		int[] pos = { 0 };
		List<Object> tree = parse(tokenize(strTemplate), pos, null);
		StringBuilder sb = new StringBuilder();
		run(tree, new HashMap<>(hmVariables), sb);
		strResult = sb.toString();
		return strResult;
	}
	public String getHTML()
	{
		return strResult == null ? process() : strResult;
	}
	/** The result as plain text: tags dropped, line and paragraph ends kept as newlines. */
	public String getAsText()
	{
		String str = getHTML().replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
		str = str.replaceAll("(?i)<br\\s*/?>|</(p|div|tr|h[1-6]|li|table)>", "\n").replaceAll("<[^>]*>", "");
		str = str.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
		return str.replaceAll("[ \t]+\n", "\n").replaceAll("\n{3,}", "\n\n").trim();
	}

	// Tokens: String text, or String[] {kind, body} with kind "$", "$!" or "%".
	static List<Object> tokenize(String s)
	{
		List<Object> al = new ArrayList<>();
		int n = 0;
		while (n < s.length()) {
			int nExpr = s.indexOf("${", n), nRaw = s.indexOf("$!{", n), nCode = s.indexOf("<%", n);
			int nNext = min(min(nExpr, nRaw), nCode);
			if (nNext < 0) {
				al.add(s.substring(n));
				break;
			}
			if (nNext > n)
				al.add(s.substring(n, nNext));
			if (nNext == nCode) {
				int nEnd = s.indexOf("%>", nCode);
				if (nEnd < 0)
					throw new IllegalArgumentException("Unclosed <% at " + nCode);
				al.add(new String[] { "%", s.substring(nCode + 2, nEnd).trim() });
				n = nEnd + 2;
			} else {
				int nStart = nNext == nRaw ? nRaw + 3 : nExpr + 2;
				int nEnd = s.indexOf('}', nStart);
				if (nEnd < 0)
					throw new IllegalArgumentException("Unclosed ${ at " + nNext);
				al.add(new String[] { nNext == nRaw ? "$!" : "$", s.substring(nStart, nEnd).trim() });
				n = nEnd + 1;
			}
		}
		return al;
	}
	static int min(int a, int b)
	{
		return a < 0 ? b : b < 0 ? a : Math.min(a, b);
	}
	// Tree items: String text, String[] expression, Object[] {"if", cond, then, else} / {"for", var, expr, body}.
	static List<Object> parse(List<Object> tokens, int[] pos, String[] astrStop)
	{
		List<Object> al = new ArrayList<>();
		while (pos[0] < tokens.size()) {
			Object t = tokens.get(pos[0]++);
			if (t instanceof String || !((String[]) t)[0].equals("%")) {
				al.add(t);
				continue;
			}
			String strCode = ((String[]) t)[1];
			if (astrStop != null && Arrays.asList(astrStop).contains(strCode)) {
				al.add(new String[] { "stop", strCode });
				return al;
			}
			if (strCode.startsWith("if ")) {
				List<Object> alThen = parse(tokens, pos, new String[] { "else", "end" });
				List<Object> alElse = new ArrayList<>();
				if (stoppedAt(alThen, "else"))
					alElse = parse(tokens, pos, new String[] { "end" });
				al.add(new Object[] { "if", strCode.substring(3).trim(), strip(alThen), strip(alElse) });
			} else if (strCode.startsWith("for ")) {
				int n = strCode.indexOf(':');
				if (n < 0)
					throw new IllegalArgumentException("for needs 'name : expr': " + strCode);
				List<Object> alBody = parse(tokens, pos, new String[] { "end" });
				al.add(new Object[] { "for", strCode.substring(4, n).trim(), strCode.substring(n + 1).trim(), strip(alBody) });
			} else
				throw new IllegalArgumentException("Unknown template statement: " + strCode);
		}
		if (astrStop != null)
			throw new IllegalArgumentException("Missing <% end %>");
		return al;
	}
	static boolean stoppedAt(List<Object> al, String str)
	{
		Object o = al.isEmpty() ? null : al.get(al.size() - 1);
		return o instanceof String[] && ((String[]) o)[0].equals("stop") && ((String[]) o)[1].equals(str);
	}
	static List<Object> strip(List<Object> al)
	{
		if (!al.isEmpty() && al.get(al.size() - 1) instanceof String[] && ((String[]) al.get(al.size() - 1))[0].equals("stop"))
			al.remove(al.size() - 1);
		return al;
	}
	@SuppressWarnings("unchecked")
	static void run(List<Object> tree, Map<String, Object> vars, StringBuilder sb)
	{
		for (Object item : tree) {
			if (item instanceof String)
				sb.append((String) item);
			else if (item instanceof String[]) {
				String[] astr = (String[]) item;
				Object o = evaluate(astr[1], vars);
				if (o != null)
					sb.append(astr[0].equals("$!") ? o.toString() : norian.web.widgets.Component.escape(o));
			} else {
				Object[] ao = (Object[]) item;
				if (ao[0].equals("if"))
					run((List<Object>) (isTrue(condition((String) ao[1], vars)) ? ao[2] : ao[3]), vars, sb);
				else {
					int n = 0;
					for (Object o : iterate(evaluate((String) ao[2], vars))) {
						Map<String, Object> hm = new HashMap<>(vars);
						hm.put((String) ao[1], o);
						hm.put(ao[1] + "_index", n++);
						run((List<Object>) ao[3], hm, sb);
					}
				}
			}
		}
	}
	static Object condition(String str, Map<String, Object> vars)
	{
		int n = str.indexOf("==");
		int m = str.indexOf("!=");
		if (n > 0 || m > 0) {
			int k = n > 0 ? n : m;
			Object a = evaluate(str.substring(0, k), vars), b = evaluate(str.substring(k + 2), vars);
			boolean bEq = a == null ? b == null : b != null && (a.equals(b) || a.toString().equals(b.toString()));
			return n > 0 ? bEq : !bEq;
		}
		if (str.startsWith("!"))
			return !isTrue(evaluate(str.substring(1), vars));
		return evaluate(str, vars);
	}
	static boolean isTrue(Object o)
	{
		if (o == null)
			return false;
		if (o instanceof Boolean)
			return (Boolean) o;
		if (o instanceof String)
			return !((String) o).isEmpty();
		if (o instanceof Number)
			return ((Number) o).doubleValue() != 0;
		if (o instanceof java.util.Collection)
			return !((java.util.Collection<?>) o).isEmpty();
		if (o.getClass().isArray())
			return Array.getLength(o) > 0;
		return true;
	}
	static Iterable<?> iterate(Object o)
	{
		if (o == null)
			return new ArrayList<>();
		if (o instanceof Iterable)
			return (Iterable<?>) o;
		if (o instanceof Map)
			return ((Map<?, ?>) o).entrySet();
		if (o.getClass().isArray()) {
			List<Object> al = new ArrayList<>();
			for (int n = 0; n < Array.getLength(o); n++)
				al.add(Array.get(o, n));
			return al;
		}
		// any other value: itself, once (binds a computed value to a name)
		return java.util.Collections.singletonList(o);
	}

	/** Evaluates one expression (grammar above) against the variables. */
	public static Object evaluate(String strExpr, Map<String, Object> vars)
	{
		Parser p = new Parser(strExpr.trim(), vars);
		Object o = p.expression();
		p.skip();
		if (p.n < p.s.length())
			throw new IllegalArgumentException("Unexpected '" + p.s.substring(p.n) + "' in " + strExpr);
		return o;
	}

	static class Parser
	{
		final String s;
		final Map<String, Object> vars;
		int n;

		Parser(String s, Map<String, Object> vars)
		{
			this.s = s;
			this.vars = vars;
		}
		void skip()
		{
			while (n < s.length() && Character.isWhitespace(s.charAt(n)))
				n++;
		}
		String name()
		{
			skip();
			int nStart = n;
			while (n < s.length() && Character.isJavaIdentifierPart(s.charAt(n)))
				n++;
			if (nStart == n)
				throw new IllegalArgumentException("Name expected at " + nStart + " in " + s);
			return s.substring(nStart, n);
		}
		Object expression()
		{
			Object o = primary();
			while (true) {
				skip();
				if (n >= s.length() || s.charAt(n) != '.')
					return o;
				n++;
				String strName = name();
				skip();
				if (n < s.length() && s.charAt(n) == '(') {
					n++;
					List<Object> alArgs = new ArrayList<>();
					skip();
					if (s.charAt(n) == ')')
						n++;
					else {
						while (true) {
							alArgs.add(expression());
							skip();
							char c = s.charAt(n++);
							if (c == ')')
								break;
							if (c != ',')
								throw new IllegalArgumentException("',' or ')' expected in " + s);
						}
					}
					o = call(o, strName, alArgs.toArray());
				} else
					o = property(o, strName);
			}
		}
		Object primary()
		{
			skip();
			char c = s.charAt(n);
			if (c == '\'' || c == '"') {
				int nEnd = s.indexOf(c, n + 1);
				String str = s.substring(n + 1, nEnd);
				n = nEnd + 1;
				return str;
			}
			if (Character.isDigit(c) || c == '-') {
				int nStart = n++;
				while (n < s.length() && (Character.isDigit(s.charAt(n)) || s.charAt(n) == '.'))
					n++;
				String str = s.substring(nStart, n);
				return str.contains(".") ? (Object) new BigDecimal(str) : (Object) Integer.valueOf(str);
			}
			String strName = name();
			switch (strName) {
				case "true": return Boolean.TRUE;
				case "false": return Boolean.FALSE;
				case "null": return null;
				default:
					if (!vars.containsKey(strName))
						throw new IllegalArgumentException("Unknown variable " + strName + " in " + s);
					return vars.get(strName);
			}
		}
	}
	static Object property(Object o, String strName)
	{
		if (o == null)
			return null;
		if (o instanceof Map)
			return ((Map<?, ?>) o).get(strName);
		String strCap = Character.toUpperCase(strName.charAt(0)) + strName.substring(1);
		for (String str : new String[] { "get" + strCap, "is" + strCap, strName }) {
			Method m = find(o.getClass(), str, 0);
			if (m != null)
				return invoke(m, o, new Object[0]);
		}
		try {
			Field f = o.getClass().getField(strName);
			return f.get(o);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("No property " + strName + " on " + o.getClass().getName());
		}
	}
	static Object call(Object o, String strName, Object[] args)
	{
		if (o == null)
			return null;
		for (Method m : o.getClass().getMethods()) {
			if (!m.getName().equals(strName) || m.getParameterCount() != args.length)
				continue;
			Class<?>[] ac = m.getParameterTypes();
			Object[] aConv = new Object[args.length];
			boolean bFits = true;
			for (int i = 0; i < args.length && bFits; i++) {
				aConv[i] = convert(args[i], ac[i]);
				bFits = aConv[i] == null ? !ac[i].isPrimitive() : box(ac[i]).isInstance(aConv[i]);
			}
			if (bFits)
				return invoke(callable(o.getClass(), m), o, aConv);
		}
		throw new IllegalArgumentException("No method " + strName + "(" + args.length + " arguments) fits on " + o.getClass().getName());
	}
	// A no-argument method by name, callable by reflection.
	static Method find(Class<?> c, String strName, int nArgs)
	{
		for (Method m : c.getMethods())
			if (m.getName().equals(strName) && m.getParameterCount() == nArgs)
				return callable(c, m);
		return null;
	}
	// The same method as declared by a public type (a class's method may sit in a hidden class).
	static Method callable(Class<?> c, Method m)
	{
		if (Modifier.isPublic(m.getDeclaringClass().getModifiers()))
			return m;
		List<Class<?>> al = new ArrayList<>();
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			al.add(k);
			al.addAll(Arrays.asList(k.getInterfaces()));
		}
		for (int n = 0; n < al.size(); n++) {
			Class<?> k = al.get(n);
			if (Modifier.isPublic(k.getModifiers()))
				try {
					return k.getMethod(m.getName(), m.getParameterTypes());
				} catch (NoSuchMethodException ex) {
					// not declared on this type
				}
			for (Class<?> i : k.getInterfaces())
				if (!al.contains(i))
					al.add(i);
		}
		return m;
	}
	static Class<?> box(Class<?> c)
	{
		if (!c.isPrimitive())
			return c;
		return c == int.class ? Integer.class : c == long.class ? Long.class : c == double.class ? Double.class : c == boolean.class ? Boolean.class : c == float.class ? Float.class : c == char.class ? Character.class : c == short.class ? Short.class : Byte.class;
	}
	static Object invoke(Method m, Object o, Object[] args)
	{
		try {
			return m.invoke(o, args);
		} catch (java.lang.reflect.InvocationTargetException ex) {
			throw new IllegalStateException(m.getName() + " failed: " + ex.getCause(), ex.getCause());
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(m.getName() + " not callable", ex);
		}
	}
	static Object convert(Object o, Class<?> c)
	{
		if (o instanceof Number) {
			Number num = (Number) o;
			if (c == int.class || c == Integer.class) return num.intValue();
			if (c == long.class || c == Long.class) return num.longValue();
			if (c == double.class || c == Double.class) return num.doubleValue();
			if (c == BigDecimal.class) return new BigDecimal(num.toString());
		}
		if (o != null && c == String.class && !(o instanceof String))
			return o.toString();
		return o;
	}
}
