/*
 * Holds the game's Spanish display text as static constant arrays: area names, weapon and armor
 * names with their descriptions, control help, and story passages. No logic runs here. Arrays that
 * describe the same items line up by index, with matching entry counts, so an added or reordered
 * item must change every related array at the same position. Longer texts are stored as arrays of
 * short lines rather than as single strings.
 */
package unnamed;

/****************************************************************************************************/
/****************************************************************************************************/
/********************************************* GameText Class ***************************************/
/****************************************************************************************************/
/****************************************************************************************************/

public class GameText
{
  // *** level names ***
  public static final String[] areaShortNames = { "pantan", "cuevas", "bosque", "castill"};
  /**
   * Lines up with areaShortNames by index, and both hold four entries, so a new area needs an
   * entry in each array at the same position.
   */
  public static final String[] areaNames = { "pantano cenagoso",
                                             "cuevas del volcan",
                                             "bosque oscuro",
                                             "castillo Rochefort"};

  // *** weapon names and descriptions ***
  public static final String[] weaponNames = { "Katana", "Latigo", "Boomerang" };

  /**
   * Has one row per entry of weaponNames, in the same order, so row 0 goes with Katana and row 2
   * with Boomerang. Each row holds exactly three lines, and the whip row keeps a single-space
   * third line so that its shape matches the others.
   */
  public static final String[][] weaponDescriptions =
    { { "alcance corto y mortal.",
        "pulsa repetidamente y",
        "encadenaras golpes]"  },
      { "de ataque lento pero",
        "muy largo alcance]",
        " " },
      { "golpea y luego regresa]",
        "pulsa arriba o abajo y se",
        "desviarlo ligeramente]" } };

  /**
   * Holds three lines, the same as each row of weaponDescriptions and armorDescriptions.
   */
  public static final String[] noItemText = {"aun no posees este",
                                             "objeto.", "" };

  /**
   * Lists five armor pieces, and armorDescriptions has five rows in this same order.
   */
  public static final String[] armorNames = { "casco", "peto", "guanteletes",
                                              "botas", "capa" };
  /**
   * Each row has exactly three lines, the same shape as weaponDescriptions, and row i describes
   * armorNames[i].
   */
  public static final String[][] armorDescriptions =
    { { "debilita la gravedad",   // Helmet
        "y te permite saltar",
        "mas alto]" },
      { "aumenta tu resistencia", // Armour
        "haciendo mas duro",
        "tu cuerpo]" },
      { "cada uno de tus ataques", // Gauntlets
        "tiene doble poder de",
        "da@o]" },
      { "puedes hacer un doble", // Boots
        "salto en el aire sin",
        "pisar el suelo]" },
      { "puedes moverte mientras", // Cloak
        "caes usando los",
        "botones de direccion]" } };

  // *** controls help ***
  public static final String[] controlsHelp = {
    "4=6: camina izquierda=derecha",
    "2: saltar",
    "8: agacharse",
    "5: ataque",
    "5<agachado>: patada",
    "5<en salto>: ataque en el aire",
    "izq] o der] dos veces: correr" };

  // *** story text ***
  public static final String[] introText = {
    "]]]de repente[ cuando",
    "cerberus grito tan",
    "fuerte como un trueno[",
    "el fuego del infierno",
    "ascendio y absorbio",
    "tanto a samuel como",
    "al monstruo hacia las",
    "puertas del infierno]]]",
    "quizas[ahora sea cuando",
    "la batalla empieza",
    " ",
    "continuara]]]" };

  /**
   * Has four passages, the same count as the areas, though nothing shown ties the two together by
   * index. The first three passages have twelve lines and the last has thirteen, one of them
   * empty, so no single fixed line count fits every row.
   */
  public static final String[][] storyText =
    { { "Se dice que cada 200",
        "a@os[ el emperador del",
        "inframundo[hades[abre",
        "las puertas del infierno",
        "e intenta conquistar el",
        "mundo] hoy[en el a@o 1765[",
        "criaturas malignas han",
        "aparecido alrededor del",
        "castillo rochefort]]]",
        "Samuel coge su espada]",
        "Sabe que ha llegado",
        "su momento]]]" },
      { "ya no cabe duda]]]esta",
        "vez[el guardian del",
        "infierno[cerberus ha sido",
        "enviado para dominar",
        "nuestro mundo] sus",
        "increibles poderes han",
        "resucitado a las",
        "malvadas criaturas de",
        "los pantanos[bosques y",
        "cuevas] no podras",
        "enfrentarte a cerberus",
        "hasta que los destruyas]]]" },
      { "desde el principio de",
        "los tiempos[los guerreros",
        "de la luz han combatido",
        "el mal con la legendaria",
        "armadura de la luz]",
        "si la encontaras[",
        "recibirias los enormes",
        "poderes de los angeles[",
        "que seguramente te",
        "asegurarian la fuerza",
        "necesaria para aplastar",
        "los planes de cerberus]]]" },
      { "la barrera magica ha",
        "caido[ahora puedes por",
        "fin entrar al castillo",
        "y enfrentarte a cerberus[",
        "pero ten cuidado[ahora el",
        "castillo se ha convertido",
        "en una parte del mismo",
        "infierno] sus puertas",
        "se han abierto[no",
        "queda mucho tiempo[[[",
        "",
        "que la luz guie tu",
        "camino]]]" } };
}
