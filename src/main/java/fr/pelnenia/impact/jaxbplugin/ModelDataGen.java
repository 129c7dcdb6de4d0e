package fr.pelnenia.impact.jaxbplugin;

import com.sun.codemodel.ClassType;
import com.sun.codemodel.JBlock;
import com.sun.codemodel.JClass;
import com.sun.codemodel.JCodeModel;
import com.sun.codemodel.JDefinedClass;
import com.sun.codemodel.JExpr;
import com.sun.codemodel.JExpression;
import com.sun.codemodel.JFieldVar;
import com.sun.codemodel.JInvocation;
import com.sun.codemodel.JJavaName;
import com.sun.codemodel.JMethod;
import com.sun.codemodel.JMod;
import com.sun.codemodel.JMods;
import com.sun.codemodel.JPackage;
import com.sun.codemodel.JType;
import com.sun.codemodel.JVar;
import com.sun.tools.xjc.Options;
import com.sun.tools.xjc.Plugin;
import com.sun.tools.xjc.model.Model;
import com.sun.tools.xjc.outline.Outline;
import com.sun.xml.bind.api.impl.NameConverter;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

/**
 * Ce plugin genere pour chaque classe V une classe VState correspondante
 */
public class ModelDataGen extends Plugin {

	/**
	 * These maps are static, so their content is kept across runs in the same JVM; a class already
	 * marked done is skipped by later calls.
	 */
	static Map<Class<?>,JClass> mapClass_JReferencedClass = new HashMap<Class<?>, JClass>();
	static Map<String,JClass> mapString_JDirectClass = new HashMap<String, JClass>();
	static Map<JClass,Boolean> mapClassStateFeelDone = new HashMap<JClass, Boolean>();
	static Map<JClass,Boolean> mapClassStateCreationDone = new HashMap<JClass, Boolean>();
	
	private JCodeModel codeModel;
	private JClass pojoClass;
	private JClass observableListImpactClass;
	private JClass listClass;
	private JClass objectClass;
	
	@Override
	public String getOptionName() {
		return "XModelDataGen";
	}



	@Override
	public String getUsage() {
		return "XModelDataGen : introduce implementation of IModelData interface";
	}

	@Override
	public boolean run(Outline outline, Options opt, ErrorHandler errorHandler) throws SAXException {
		this.codeModel = outline.getCodeModel();
		this.pojoClass = codeModel.ref(Pojo.class);
		this.observableListImpactClass = codeModel.ref(ObservableListImpact.class);
		this.listClass = codeModel.ref(List.class);
		this.objectClass = codeModel.ref(Object.class);
		// The packages are copied into a list first because treatPackage creates new ".state"
		// packages, which would change the iteration of codeModel.packages().
		ArrayList<JPackage> listPackage = new ArrayList<JPackage>();
		Iterator<JPackage> iterPack = codeModel.packages();
		while (iterPack.hasNext()) {
			listPackage.add(iterPack.next());
		}
		Iterator<JPackage> iterator = listPackage.iterator();
		while (iterator.hasNext()) {
			// Processing stops at the first package that fails; run then returns false and later
			// packages are left untreated.
			if (!treatPackage(iterator.next()))
				return false;
		}

		return true;
	}

	/**
	 * Creates, fills and links the state classes of the given package in its ".state" sub-package.
	 * @param pack
	 * @return false if the processing of a class failed
	 */
	private boolean treatPackage(JPackage pack) {

		// Every package is mapped to a sibling package named "<name>.state"; for "a.b" the state
		// classes go into "a.b.state". _package returns the existing package if it was already
		// created.
		JCodeModel codeModel = pack.owner();
		JPackage packageState = codeModel._package(pack.name()+".state");
		// The classes are copied into a list before processing because the later passes add
		// classes and members to the code model while it would otherwise be iterated.
		ArrayList<JDefinedClass> listDefinedClass = new ArrayList<>();
		Iterator<JDefinedClass> iter = pack.classes();
		while (iter.hasNext())
			listDefinedClass.add(iter.next());

		// The three passes must stay in this order: all state classes must exist before any is
		// filled (fields refer to other state classes), and all must be filled before treatClasse
		// reads their fields and constructors.
		Iterator<JDefinedClass> iterCreate = listDefinedClass.iterator();
		while (iterCreate.hasNext()) {
			if (!createStateClasse(packageState,iterCreate.next()))
				return false;
		}

		Iterator<JDefinedClass> iterFill = listDefinedClass.iterator();
		while (iterFill.hasNext()) {
			if (!fillStateClasse(packageState,iterFill.next()))
				return false;
		}
		
		Iterator<JDefinedClass> iterTreat = listDefinedClass.iterator();
		while (iterTreat.hasNext()) 
			if (!treatClasse(packageState,iterTreat.next(),pack)) 
				return false;
	
		// getClassName is added to every class of the package, including ObjectFactory and enums,
		// and returns the simple name as a string literal.
		Iterator<JDefinedClass> iterClassName = listDefinedClass.iterator();
		while (iterClassName.hasNext()) {
			JDefinedClass cl = iterClassName.next();
			JMethod getClassNameMethod = cl.method(JMod.PROTECTED, String.class, "getClassName");
			getClassNameMethod.body()._return(JExpr.direct("\"" + cl.name() + "\""));
		}
		return true;
	}
	
	/**************************** Creation des classes d'état *****************************/
	/**
	 * Methode de creation des classes d'état associe aux classes
	 */
	private boolean createStateClasse(JPackage packageState, JDefinedClass cl) {
		/*	If the classes already managed nothing to do	*/
		if (mapClassStateCreationDone.get(cl)!=null)
			return true;
		
		/* 	We keep the information on the direct classes generated by the Xjc */
		if ((cl.getClassType().equals(ClassType.CLASS))&&
				(!cl.name().equals(("ObjectFactory")))&&
				(!cl.name().equals((Pojo.class.getSimpleName()))))
			try {
				
				// Only classes whose parent is a JDefinedClass get a state class; a class
				// extending a referenced library class other than through a defined parent is
				// ignored here.
				JClass extcl = cl._extends();
				if( extcl instanceof JDefinedClass) {
					JDefinedClass ext = (JDefinedClass)extcl;
					
					JClass clState = packageState._getClass(cl.name()+ "State");
					if (clState==null) {
						/*	The first generated class is a simple class used by all the classes */
						if (ext.binaryName().equals(pojoClass.binaryName())) {
							packageState._class(cl.name() + "State")._implements(IState.class);
						} 
						/*	The other classes are generated following the structure of the original classes */
						else {
							createStateClasse(packageState,ext);
							JClass extState = packageState._getClass(ext.name()+"State");
							packageState._class(cl.name() + "State")._extends(extState);
						}
					}
					mapClassStateCreationDone.put(cl,true);
					// A class is marked done only when its parent is defined; otherwise it may be
					// revisited.
					System.err.println("Creation state Class = " + cl.name() + "State");
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				System.err.println(cl.name());
				return false;
			} 
		else 
			return true;

	}
	
	private abstract class FieldComposingBase {
		int mode;
		String name;
		public FieldComposingBase(int mode, String name) {
			this.mode = mode;
			this.name = name;
		}
		public String toString() {
			return "Field with name " + name;
		}	
	}
	
	private final class FieldComposingClass extends FieldComposingBase {
		JClass definedClass;
		public FieldComposingClass(int mode, JClass definedClass, String name) {
			super(mode, name);
			this.definedClass = definedClass;
		}
	}
	
	private final class FieldComposingType extends FieldComposingBase {
		JType type;
		public FieldComposingType(int mode, JType type, String name) {
			super(mode, name);
			this.type = type;
		}
	}
	
	/**
	 * Computes the fields to add to the state class of the given class.
	 * @param packageState
	 * @param cl
	 * @return the description of the state fields
	 */
	private ArrayList<FieldComposingBase> getAllClassVars(JPackage packageState, JDefinedClass cl) {
		ArrayList<FieldComposingBase> stateFieldList = new ArrayList<>();

		List<JFieldVar> fvTab = getFieldVarList(cl);
		
		// Look into all model Data field and add similar to state class
		for (JFieldVar jFieldVar : fvTab) {
			// The field that will be added to state class
			FieldComposingBase result = null;
			
			// The erasure is tested so that a parameterized List<T> is seen as its raw class when
			// checking for Pojo or List.
			JType jFieldVarType = jFieldVar.type().erasure();
			// If primitive types the inclusion is direct
			if (jFieldVarType.isPrimitive())			
				result = new FieldComposingType(JMod.PUBLIC | JMod.FINAL, jFieldVar.type(), jFieldVar.name());
			else {
				JClass jFieldVarClass = ((JClass)jFieldVarType);
				// Fields whose type extends Pojo are mapped to the matching "<Type>State" class,
				// which must already exist from the creation pass, otherwise the field type is
				// null.
				if (extend(jFieldVarClass, pojoClass)) {
					JDefinedClass sc = packageState._getClass(jFieldVarClass.name() + "State");
					result = new FieldComposingClass(JMod.PUBLIC | JMod.FINAL, sc, jFieldVar.name());
				}
				// object List<T> is boxified by jFieldVar.type()
				else if (implement(jFieldVarClass, listClass)) {
					// The element type is read from the first type parameter, so a raw List with
					// no parameter would fail here.
					JClass elemClass = jFieldVar.type().boxify().getTypeParameters().get(0);
					if (extend(elemClass, pojoClass)) { 
						JDefinedClass sc = packageState._getClass(elemClass.name() + "State");
						result = new FieldComposingClass(JMod.PUBLIC | JMod.FINAL, listClass.narrow(sc), jFieldVar.name());
					} else 
						result = new FieldComposingType(JMod.PUBLIC | JMod.FINAL, jFieldVar.type(), jFieldVar.name());
				} else {
					// Other class such as enum etc...
					result = new FieldComposingType(JMod.PUBLIC | JMod.FINAL, jFieldVar.type(), jFieldVar.name());
				}
			}
			if (result != null)
				stateFieldList.add(result);
		}
		
		return stateFieldList;
	}
	
	/**************************** Remplissage des classes d'état *****************************/
	/**
	 * This method add the fields of the class to the State Class
	 * and create a Constructor taking all the parameters allowing to init the fields of the class
	 * include the fields of the parent class 
	 * example 
	 	public TypeOperationContainerState {
	 	TypeOperationContainerState (String a, BigDecimal k, boolean v){
	 		....
	 	} 
	 */
	private boolean fillStateClasse(JPackage packageState, JDefinedClass cl) {
		
		/* 	If the classe already managed nothing to do	*/
		if (mapClassStateFeelDone.get(cl)!=null)
			return true;
		
		/* 	We keep the information on the direct classes generated by the Xjc		*/
		/*	We skip
 		- the object class Pojo
 		- the enum and ojectfactory class 
 		*/
		if      ((cl.getClassType().equals(ClassType.CLASS))&&
				(!cl.name().equals(("ObjectFactory")))&&
				(!cl.name().equals((Pojo.class.getSimpleName())))) {
		} else {
			return true;
		}

		/* 	If the parent class exist, we don't fill if the parent class was not filled
		 */
		JClass extcl = cl._extends();
		if( !(extcl instanceof JDefinedClass)) return true;
		JDefinedClass superClass = (JDefinedClass) cl._extends();
		// The parent state class is filled first because the child constructor copies the parent
		// constructor parameters.
		if((superClass!=null)&&
				(!fillStateClasse(packageState,superClass)))
			return false;
		
		try {
			// recup du state class
			JDefinedClass stateClass = packageState._getClass(cl.name() + "State");
			JMethod stateConst = stateClass.constructor(JMod.PUBLIC);
	
			List<FieldComposingBase> currentClassFieldsToBuild = getAllClassVars(packageState, cl);
			
			ArrayList<JFieldVar> stateFieldList = new ArrayList<>();
			
			/* if the classe has a parent */
			if (cl._extends()!=null) {
				JDefinedClass superCl = (JDefinedClass)cl._extends();
				JDefinedClass superClState = packageState._getClass(superCl.name() +"State");
				if (superClState!=null) {
					/* if the parent is managed	*/
					JInvocation superInvoc = stateConst.body().invoke("super");
					// Only the first constructor of the parent state class is used; each of its
					// parameters is added to this constructor and forwarded to super in the same
					// order.
					if (superClState.constructors().hasNext()) {
						JMethod superConstructor = superClState.constructors().next();
						for (JVar var : superConstructor.listParams()) {
							stateConst.param(var.type(), var.name());
							superInvoc.arg(JExpr.direct(var.name()));
						}
					}
				}
			}
				
			// On ajoute la liste des fields
			for(FieldComposingBase fieldCB:currentClassFieldsToBuild) {
				JFieldVar stateField = null;
				
				// A field already present in the state class is skipped, so a second fill call
				// never declares it twice.
				if (stateClass.fields().get(fieldCB.name) != null) 
					continue;
					
				if(fieldCB instanceof FieldComposingClass) {
					FieldComposingClass fieldCBC = (FieldComposingClass) fieldCB;
					stateField = 	stateClass.field(fieldCBC.mode, fieldCBC.definedClass, fieldCBC.name);
				}
				else {
					FieldComposingType fieldCBT = (FieldComposingType) fieldCB;
					stateField =	stateClass.field(fieldCBT.mode, fieldCBT.type, fieldCBT.name);
				}
				stateFieldList.add(stateField);
				
				// Pour in constructor to init all the fields
				JVar param = null;
				// Each new field adds a constructor parameter after those of the parent, so
				// constructor arguments are ordered parent fields first, then own fields.
				param = stateConst.param(stateField.type(), stateField.name());
				stateConst.body().assign(JExpr._this().ref(stateField), param);
			}
			
			/* Creation of getter methods for current class and super class State to "this" prefix	*/
			for(JFieldVar field : stateClass.fields().values()) {
				// The getter name capitalises only the first letter: field "count" gives
				// "getCount".
				String methodName = "get"+field.name().toUpperCase().charAt(0)+field.name().substring(1);
				JMethod getter = stateClass.method(JMod.PUBLIC | JMod.FINAL,field.type(),methodName);
				getter.body()._return(JExpr.direct("this." + field.name()));
			}
			System.err.println("Filled state Class " + stateClass.name());
		} catch (Exception e) {
			System.err.println("error on " + cl.name() + "State");
			e.printStackTrace();
			return false;
		}
			
	
		// Reaching here with the class already marked means it was filled twice; this is only
		// reported, not stopped.
		if (mapClassStateFeelDone.get(cl)!=null) 
			System.err.println("Error");
		mapClassStateFeelDone.put(cl,true);
		return true;
	}
	
	/*************************** Traitement de la classe d'origine **************************/
	/**
	 * Declares in buildState() the local variable holding the state value of the given state field.
	 */
	private void processConstructorStateParameters(
			JDefinedClass cl, JMethod buildState, 
			JFieldVar jStateFieldVar, JType jStateFieldType) {
		// The local variable is named "<field>State"; buildState later passes these locals to the
		// state constructor by that name.
		if (jStateFieldType.isPrimitive()) 
			buildState.body().decl(jStateFieldVar.type(), jStateFieldVar.name() + "State", 
				JExpr.direct(jStateFieldVar.name()));
		else { 
			JFieldVar jFieldVar = cl.fields().get(jStateFieldVar.name());
			// Lists are detected by the type name containing "List<" and their state is taken
			// through ObservableListImpact.getState().
			if (jFieldVar.type().name().contains("List<")) 
				buildState.body().decl(jStateFieldVar.type(), jStateFieldVar.name() + "State", 
					JExpr.invoke(JExpr.cast(observableListImpactClass, JExpr.direct(jStateFieldVar.name())), "getState"));
			else if (jFieldVar.type() instanceof JDefinedClass) {
				JDefinedClass jFieldClass = ((JDefinedClass)jFieldVar.type());
				if (extend(jFieldClass, pojoClass))
					buildState.body().decl(jStateFieldVar.type(), jStateFieldVar.name() + "State", JExpr.direct(jStateFieldVar.name() + ".getState()"));
				else 
					buildState.body().decl(jStateFieldVar.type(), jStateFieldVar.name() + "State", JExpr.direct(jStateFieldVar.name()));
			} else 
				buildState.body().decl(jStateFieldVar.type(), jStateFieldVar.name() + "State", JExpr.direct(jStateFieldVar.name()));
		}
	}
	
	/**
	 * Cette méthode traite les classes pour en faciliter l'emploi.
	 * Le traitement d'une classe consiste en : 
	 * <ul>
	 * <li> Etablir la propertyname
	 * <li> Ajouter les deux méthodes de cosncurrence optimiste
	 * <li> Etablir le clonage
	 * <li> Etablir la comparaison
	 * <li> Ajouter un constructeur facilitateur en entré pour les objets composite
	 * </ul>
	 * @param packageState
	 * @param cl
	 * @param originalPackage
	 * @return
	 */
	public boolean treatClasse(JPackage packageState, JDefinedClass cl, JPackage originalPackage) {
		if (extend(cl, pojoClass))	{				
			try {
				List<JFieldVar> fvTab = getFieldVarList(cl);
				
				// recup du state class
				JDefinedClass stateClass = packageState._getClass(cl.name() + "State");
	
				if (stateClass == null)
					return true;
				// Pour buildState() on ajoute les fields
				JMethod buildState = cl.method(JMod.PROTECTED, stateClass, "buildState");
				JMethod getState = cl.method(JMod.PUBLIC, stateClass, "getState");
				// getState casts the result of the inherited getState to this class's state type.
				getState.body()._return(JExpr.cast(stateClass, JExpr.direct("super.getState()")));
	
				// On ajoute la liste des fields
				if (stateClass !=null) {
					for(JFieldVar var : stateClass.fields().values()) {
						// Ajout dans le constructeur du state
						processConstructorStateParameters(cl, buildState, var, var.type());
					}
					
					/* add state fields of the parent classes */
					JClass superClass = stateClass._extends();
					JClass originalSuperClass = cl._extends();
					
					// TODO: Alternative tres hasardeuse à revoir...
					while (superClass != null && 
							!superClass.name().equals("ObjectFactory") && 
							!superClass.name().equals(Pojo.class.getSimpleName()) && 
							JDefinedClass.class.isAssignableFrom(superClass.getClass())) {
						JDefinedClass definedSuperClass = (JDefinedClass) superClass;
						
						// La definition de classe de base de la classe d'état est suivie
						// en parallele dans la hierarchie de la classe d'origine
						JDefinedClass definedCl = (JDefinedClass) originalSuperClass;
						
						for(JFieldVar var : definedSuperClass.fields().values()) {
							processConstructorStateParameters(definedCl, buildState, var, var.type());
						}
						
						superClass = superClass._extends();
						originalSuperClass = originalSuperClass._extends();
					}
	
					// The call lists every constructor parameter as "<name>State"; for parameters
					// a and b it becomes "new FooState(aState, bState)". The last ", " is removed
					// only when at least one parameter was added.
					String constructorChain = "new " + stateClass.name() + "(";
					if (stateClass.constructors().hasNext()) {
						JMethod stateConstructor = stateClass.constructors().next();
						boolean varAdded = false;
						for (JVar var : stateConstructor.listParams()) {
							constructorChain += var.name() +  "State, ";
							varAdded = true;
						}
						constructorChain = constructorChain.substring(0, constructorChain.length() - (varAdded?2:0));
						constructorChain += ")";
					} 
					else 
						return false;
	
					buildState.body().decl(stateClass, "result", JExpr.direct(constructorChain));
				}
	
				buildState.body()._return(JExpr.direct("result"));
					
				addStaticPropertyName(fvTab,cl);
					
				addModelDataChangeSupport(cl, fvTab);
	
					addDeepCloneMethod(fvTab, cl);
	
					addDeepEqualsMethod(fvTab, cl);
					
					// Ajout d'un constructeur initialisant le parent des listes
					addConstructorForPojoWithList(fvTab, cl);
					
					return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
	
	private void addConstructorForPojoWithList(List<JFieldVar> fvTab, JDefinedClass cl) {
		JBlock bodyBlock = null;
		for (JFieldVar fieldVar : fvTab) {
			// A constructor is created only when the class has at least one list field; it calls
			// super and gives each non-null list this object as its parent.
			if (fieldVar.type().name().contains("List<")) {
				if (bodyBlock == null) {
					// init pojo list impact fields
					JMethod stateConst = cl.constructor(JMod.PUBLIC);
					bodyBlock = stateConst.body();
					bodyBlock.invoke("super");
				}
				bodyBlock
					._if(JExpr.ref(fieldVar.name()).ne(JExpr._null()))
					._then()
					.directStatement( "((ObservableListImpact<?>)(this." + fieldVar.name() + ")).initParent(this);");
			}
		}
		
	}

	/**
	 * Ajout pour chaque mutateur (setter) de la notification de changement
	 * Il s'agit d'encadrer par notification le code posé par Xjc
	 * @param cl
	 * @param fvTab
	 */
	private void addModelDataChangeSupport(JDefinedClass cl, List<JFieldVar> fvTab) {
		Iterator<JMethod> iterator = cl.methods().iterator();
		while (iterator.hasNext()) {
			JMethod method = iterator.next();
			// Every method whose name starts with "set" is treated as a setter of the field that
			// Xjc names from the rest: "setFooBar" gives field "fooBar" and constant "PN_FOOBAR",
			// "setURL" gives "url", "setDefault" gives "_default".
			if (method.name().startsWith("set")) {
				String pn = NameConverter.standard.toVariableName(method.name().substring(3));
				if (!JJavaName.isJavaIdentifier(pn))
					pn = '_' + pn;
				String upper_pn = "PN_" + pn.toUpperCase();
				
				// The old value is declared at position 0, before the existing setter code, and
				// the opening if statement wraps it; the closing call and brace are placed from
				// position 4, after the original body. This relies on the setter code emitted by
				// Xjc being a single statement using the parameter "value".
				method.body().pos(0);
				method.body().decl(0,objectClass,"oldValue",JExpr.refthis(pn));
				method.body().directStatement("Object newValue = value;");
				
				method.body().directStatement("if (doBeforeModelDataChange(" + upper_pn + ", oldValue, newValue, null)) {");
				method.body().pos(4);
				method.body().directStatement("doAfterModelDataChange("+upper_pn+", oldValue, newValue, null);");
				method.body().directStatement("}");
			}
		}
	}

	/**
	 * Construction dans la classe de l'ensemble des noms
	 * de propriété sous la forme
	 * public static final String PN_FIELD = "field";
	 * @param fvTab
	 * @param cl
	 */
	private void addStaticPropertyName(List<JFieldVar> fvTab, JDefinedClass cl) {
		int nbfield = fvTab.size();
		for (int i = 0; i < nbfield; i++) {
			String fieldName = fvTab.get(i).name();
			// The constant name upper-cases the whole field name: field "fooBar" gives PN_FOOBAR
			// with value "fooBar".
			String upper_s = "PN_" + fieldName.toUpperCase();
			JExpression jex = JExpr.lit(fieldName);
			cl.field(JMod.PUBLIC + JMod.STATIC + JMod.FINAL, String.class, upper_s, jex);
		}
	}

	/**
	 * @param cl
	 * @return the fields declared by the class
	 */
	private static List<JFieldVar> getFieldVarList(JDefinedClass cl) {
		List<JFieldVar> fvTab = new ArrayList<JFieldVar>();
		Iterator<String> iterator = cl.fields().keySet().iterator();
		while (iterator.hasNext())
			fvTab.add(cl.fields().get(iterator.next()));
		return fvTab;
	}

	private void addDeepEqualsMethod(List<JFieldVar> fvTab, JDefinedClass cl) {
		JMethod deepEqualsMethod = cl.method(JMod.PUBLIC, boolean.class, "deepEquals");
		String otherName = "other";
		JVar other = deepEqualsMethod.param(JMod.FINAL, Object.class, otherName); 
		JBlock body = deepEqualsMethod.body();
		body._if(other.eq(JExpr._this()))._then()._return(JExpr.TRUE);
		String getClassMethodName = "getClass";
		body
			._if(
					 other.eq(JExpr._null()).cor(
				JExpr._this().invoke(getClassMethodName).ne(other.invoke(getClassMethodName)))
					 )
			._then()
			._return(JExpr.FALSE);

		// The result starts from super.deepEquals, so fields of this class are compared only when
		// the parent comparison already succeeded.
		JVar result = body.decl(codeModel.BOOLEAN, "result").init(JExpr._super().invoke(deepEqualsMethod).arg(other));

		Iterator<JFieldVar> it = fvTab.iterator();
		if (it.hasNext()) {  
			JBlock comparisonBody = body._if(result)._then();
			String varName = Character.toLowerCase(cl.name().charAt(0)) + cl.name().substring(1);
			JVar var = comparisonBody.decl(JMod.FINAL, cl, varName, JExpr.cast(cl, other));
			JExpression jFinalExpression = null;
			while (it.hasNext()) {
				JFieldVar jFieldVar = it.next();			
				JExpression jexp;
				// Primitives are compared with ==, all other fields through deepEquals(a, b),
				// combined with && in field order.
				if (jFieldVar.type().isPrimitive())
					// Direct comparison
					jexp = JExpr.refthis(jFieldVar.name()).eq(var.ref(jFieldVar));
				else
					jexp = JExpr.direct(String.format("deepEquals(this.%1$s, %2$s.%1$s)", jFieldVar.name(), varName ));
				if (jFinalExpression == null)
					jFinalExpression = jexp;
				else
					jFinalExpression = jFinalExpression.cand(jexp);
			}
			comparisonBody.assign(result, jFinalExpression);
		}
		body._return(result);
	}

	private void addDeepCloneMethod(List<JFieldVar> fvTab, JDefinedClass cl) {
		JMethod deepCloneMethod = cl.method(JMod.PUBLIC, cl, "deepClone");
		JBlock body = deepCloneMethod.body();
		JExpression cloneExp = JExpr.direct("super.deepClone()");
		JVar result = body.decl(cl, "result").init(JExpr.cast(cl, cloneExp));
		
		
		for (JFieldVar jFieldVar : fvTab) {
			// Primitive, array and final fields are not reassigned; they keep whatever
			// super.deepClone produced.
			boolean skip = jFieldVar.type().isPrimitive();
			skip |= jFieldVar.type().isArray();
			// Test if var is final
			JMods mods = jFieldVar.mods();
			if (mods != null)
				skip |= (jFieldVar.mods().getValue() & JMod.FINAL) != 0;
			if (!skip) {
				JExpression je = JExpr.ref(jFieldVar.name());
				JClass fieldClass = (JClass) jFieldVar.type().erasure();
				if (implement(fieldClass, listClass)) {
					// lists are cloned through ObservableListImpact with the clone as new parent
					je = JExpr.cast(observableListImpactClass, je);
					// Lists are cloned through ObservableListImpact with the new clone as parent,
					// so the cloned list does not point back to the original object.
					je = je.invoke("deepClone").arg(result);
					je = JExpr.cast(jFieldVar.type(), je);					
				} else if (extend(fieldClass, pojoClass)) {	
					if (extend(cl, pojoClass)) {
						JExpression jexp = JExpr.cast(pojoClass, result);
						je = je.invoke("deepClone").arg(jexp);
						je = JExpr.cast(jFieldVar.type(), je);
					} else{
						je = je.invoke("deepClone");
						je = JExpr.cast(jFieldVar.type(), je);
					}
				} 
				
				// Null fields are left as produced by super.deepClone; the copy is only assigned
				// when the source field is non-null.
				body._if(JExpr.ref(jFieldVar.name()).ne(JExpr._null()))
					._then()
					.assign(result.ref(jFieldVar), je);
			}
		}
		deepCloneMethod.body()._return(result);
	}

	/**
	 * The assignable from which use String reference to test for JDefinedClass
	 * @param base
	 * @param derived
	 * @return
	 */
	private static boolean isAssignableFrom(JClass base, JType derived) {
		JCodeModel codeModel = base.owner();
		JClass fieldClass = codeModel._getClass(derived.erasure().binaryName());
		if (fieldClass == null) {
			fieldClass = (JClass) derived.erasure();
		}
		return extend(fieldClass, base) || implement(fieldClass, base);
	}
	
	/**
	 * Walks the superclass chain and recursively every implemented interface, comparing binary
	 * names so referenced and defined classes match.
	 */
	private static boolean implement(JClass cl, JClass in) {
		while (cl != null) {
			if (cl.binaryName().equals(in.binaryName()))
				return true;
			Iterator<JClass> iterator = cl._implements();
			while (iterator.hasNext()) {
				JClass type = iterator.next();
				if (implement(type, in))
					return true;
			}
			cl = cl._extends();
		}
		return false;
	}

	/**
	 * Compares binary names along the superclass chain only; a class counts as extending itself.
	 */
	private static boolean extend(JClass cl, JClass in) {
		while (cl != null) {
			if (cl.binaryName().equals(in.binaryName()))
				return true;
			cl = cl._extends();
		}
		return false;
	}

	@Override
	public void postProcessModel(Model model, ErrorHandler errorHandler) {
		super.postProcessModel(model, errorHandler);
		Class<?> strategy = model.strategy.getClass();
		System.err.println(strategy.getName());
	}
}
