/**
 * Pairs a variable with its assigned value. equals and hashCode both use both fields, so two
 * instances with the same variable and value match in collections.
 */
class VarAssign {
  Integer var, as;

  public VarAssign(Integer var, Integer as) {
    this.var = var;
    this.as = as;
  }

  public Integer getVar() {
    return var;
  }

  public Integer getAssign() {
    return as;
  }

  public boolean equals(Object o) {
    if (!(o instanceof VarAssign))
      return false;
    VarAssign other = (VarAssign) o;
    return var.equals(other.var) && as.equals(other.as);
  }

  public int hashCode() {
    return 31 * var.hashCode() + as.hashCode();
  }

  public String toString() {

    return "{" + var + "," + as + "} ";
  }
}
